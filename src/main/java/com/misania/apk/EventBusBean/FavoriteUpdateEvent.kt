package com.misania.apk.EventBusBean

import com.misania.apk.bean.home.GroupListBean

/**
 * A favourite folder changed outside the home list. Type 1: addGroupBean was added to the folder
 * at folderIndex (index in GroupManager's list); type 4: the folder groupListBean was created.
 */
class FavoriteUpdateEvent(val type: Int, val folderIndex: Int, val addGroupBean: GroupListBean.GroupBean?) {

    var groupListBean: GroupListBean? = null

    constructor(type: Int, groupListBean: GroupListBean) : this(type, -1, null) {
        this.groupListBean = groupListBean
    }
}
