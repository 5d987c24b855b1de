/*
 * Keeps a retry queue of push subscription switches, one per device, and runs a consumer coroutine
 * that calls consumerCallBack on each task. start launches a consumer that takes tasks one at a
 * time, puts failed ones back unless a newer task for that device is already queued, and waits
 * retryDelayMillis between attempts; stop cancels the consumers. saveToLocal writes unexpired
 * tasks to SharedPreferences, and readLocal queues them again through addTask, so pending switches
 * survive a restart. Task equality uses only deviceId, which keeps one entry per device.
 */
package com.misania.apk.push

import com.blankj.utilcode.util.SPUtils
import com.misania.apk.logger.Log2
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import org.json.JSONArray
import org.json.JSONObject

/**
 *  描述：推送订阅消费者队列
 */
class PushSubscribeQueue(
    private val retryDelayMillis: Long,
    private val consumerCallBack: (task: Task) -> Boolean,
) {
    /**
     * Check-then-add steps are guarded by synchronized(queue); take, clear and iteration rely on
     * the queue's own thread safety.
     */
    private val queue: BlockingQueue<Task> = LinkedBlockingQueue()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    companion object{
        const val TAG = "PushSubscribeQueue"
        const val SAVE_PUSH_TRY_DATA = "save_push_try_data_v2"
        // 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms.
        const val TIME_OUT = 15*24*60*60*1000L //15天设备推送订阅信息过期
    }
    // 启动消费者
    fun start() {
        // Each call launches a further consumer on the same queue, so calling start twice without
        // stop gives two consumers.
        scope.launch {
            while (true) {
                try {
                    // 获取队列中的任务并进行消费 (the wait ends when stop cancels this consumer, so
                    // no stopped consumer keeps an IO thread)
                    val item = runInterruptible { queue.take() }
                    //失败的任务重新放回队列
                    if(!consumerCallBack.invoke(item)){
                        synchronized(queue) {
                            // Not re-added when addTask has queued a task for the same device
                            // while the callback ran, so the newer open value wins.
                            if(!queue.contains(item)){
                                queue.add(item)
                            }
                        }
                    }
                    // 延迟重试
                    delay(retryDelayMillis)
                } catch (e: InterruptedException) {
                    // 队列中断或关闭
                    break
                }
            }
        }
    }

    // 停止消费者队列
    fun stop() {
        // Cancels the running consumers but keeps the scope usable, so the next start (Home's
        // onResume) retries again.
        scope.coroutineContext.cancelChildren()
    }

    // 添加任务到队列
    fun addTask(task: Task) {
        // Removing then adding replaces an older task for the same device and moves it to the
        // tail; for example, queue [A open=true, B] followed by addTask(A open=false) leaves [B, A
        // open=false].
        synchronized(queue) {
            if(queue.contains(task)){
                queue.remove(task)
            }
            queue.add(task)
        }
        Log2.i(TAG,"添加重试订阅："+task)
    }

    fun saveToLocal(){
        // An empty queue clears the saved list, so a switch that went through is not retried again.
        if(queue.isEmpty()){
            SPUtils.getInstance().put(SAVE_PUSH_TRY_DATA,"")
        }else{
            val jsonArray = JSONArray()
            for(task in queue){
                val nowTime = System.currentTimeMillis()
                val oldTime = task.createTime
                //超过TIME_OUT不再重试
                if(nowTime - oldTime < TIME_OUT){
                    val item = JSONObject()
                    item.put("deviceId",task.deviceId)
                    item.put("open",task.open)
                    item.put("createTime",task.createTime)
                    jsonArray.put(item)
                }else{
                    Log2.i(TAG,"过时不再重试:"+task)
                }
            }
            // When every task has expired this saves "[]", which readLocal parses as an empty
            // list.
            SPUtils.getInstance().put(SAVE_PUSH_TRY_DATA,jsonArray.toString())
            Log2.i(TAG,"save 下次需要重试的队列数据："+jsonArray)
        }
    }

    fun readLocal(){
        val localData =
            SPUtils.getInstance().getString(SAVE_PUSH_TRY_DATA, "")
        Log2.i(TAG,"读取到的本地数据")
        if(!localData.isNullOrBlank()){
            val taskList = jsonToTaskList(localData)
            for(task in taskList){
                // Restored tasks keep their saved createTime, so their expiry still counts from
                // when they were first created.
                addTask(task)
            }
        }
    }

    fun clearSubscribeQueue(){
        SPUtils.getInstance().put(SAVE_PUSH_TRY_DATA,"")
        queue.clear()
        Log2.i(TAG,"清空重试队列")
    }

    private fun jsonToTaskList(jsonString: String): List<Task> {
        val taskList = mutableListOf<Task>()
        // On malformed data, the tasks parsed before the bad entry are kept and the rest are
        // skipped.
        try {
            val jsonArray = JSONArray(jsonString)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val deviceId = jsonObject.getString("deviceId")
                val enable = jsonObject.getBoolean("open")
                val createTime = jsonObject.getLong("createTime")
                taskList.add(Task(deviceId, enable,createTime))
            }
        } catch (e: Exception) {
            Log2.e(TAG, "Error converting JSON to Task list: $jsonString",e.toString())
        }
        return taskList
    }
    /**
     * createTime and open are not part of equals or hashCode, so two tasks for one device with
     * different open values count as equal.
     */
    data class Task(
        val deviceId: String,val open: Boolean,var createTime:Long)
    {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Task
            return deviceId == other.deviceId
        }
        override fun hashCode(): Int {
            return deviceId.hashCode()
        }
    }
}
