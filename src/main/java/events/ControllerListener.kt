package events

/** A listener tied to one playback controller (see PlayerRef). */
interface ControllerListener
