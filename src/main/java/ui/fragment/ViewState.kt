package ui.fragment

/** A state a BaseFragment renders. */
interface ViewState
