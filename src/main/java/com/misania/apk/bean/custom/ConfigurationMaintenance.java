/*
 * Maps the configuration section as a chain of nested objects, Events and then SmartMotion, down
 * to a single ui_type. Each level is null when its key is missing, so a caller reading the type
 * must check events and smart_motion first.
 */
package com.misania.apk.bean.custom;

/**
 * Device configuration pages (app_config.json section "configurationMaintenance"); events.smart_motion
 * ui_type 1 names the smart-motion alarm types.
 */
public class ConfigurationMaintenance {
    private Events events;

    public Events getEvents() {
        return events;
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    public static class Events {
        private SmartMotion smart_motion;

        public SmartMotion getSmart_motion() {
            return smart_motion;
        }

        public void setSmart_motion(SmartMotion smart_motion) {
            this.smart_motion = smart_motion;
        }
    }

    public static class SmartMotion {
        private int ui_type;

        public int getUi_type() {
            return ui_type;
        }

        public void setUi_type(int ui_type) {
            this.ui_type = ui_type;
        }
    }
}
