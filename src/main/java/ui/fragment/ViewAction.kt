package ui.fragment

/** A one-off action a BaseFragment handles. */
interface ViewAction
