/*
 * Decides whether a task's call condition holds by reading telephony and VoIP call status from the
 * data source and mapping the configured state onto those flags. The constructor takes type() from
 * the state, and the data source also goes to the TaskTrigger parent.
 */
package app.trigger

import app.config.Task
import app.triggering.TaskTrigger
import triggers.AudioStateDataSource

@Suppress("UNUSED_PARAMETER")
class AudioStateTrigger : TaskTrigger {

    val triggerState: AudioStateTriggerType
    val dataSource: AudioStateDataSource

    val triggerType: TriggerType

    constructor(audioStateTriggerType: AudioStateTriggerType, dataSource: AudioStateDataSource) : super(dataSource) {
        this.triggerState = audioStateTriggerType
        this.dataSource = dataSource
        this.triggerType = audioStateTriggerType.triggerType
    }

    override fun type() = triggerType

    override fun isSatisfied(task: Task): Boolean {
        // Any call: telephony or VoIP
        var value = dataSource.isOnTelephonyCall() or dataSource.isOnVoipCall()
        val telephonyCall = dataSource.isOnTelephonyCall()
        val voipCall = dataSource.isOnVoipCall()
        when (triggerState) {

            AudioStateTriggerType.AUDIO_ON_CALL -> {}
            // Negates the combined flag, so this state is true only while neither a telephony nor
            // a VoIP call is active.
            AudioStateTriggerType.AUDIO_NOT_ON_CALL -> value = !value
            AudioStateTriggerType.AUDIO_ON_TELEPHONY_CALL -> value = telephonyCall
            AudioStateTriggerType.AUDIO_NOT_ON_TELEPHONY_CALL -> value = !telephonyCall
            AudioStateTriggerType.AUDIO_ON_VOIP_CALL -> value = voipCall
            AudioStateTriggerType.AUDIO_NOT_ON_VOIP_CALL -> value = !voipCall
        }
        return value

    }
}
