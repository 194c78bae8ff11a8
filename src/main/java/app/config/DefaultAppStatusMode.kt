package app.config

import app.sdk.AssistantMode

/** The assistant mode of data-usage limits that name none: the assistant stays off. */
val DEFAULT_APP_STATUS_MODE = AssistantMode.DISABLED
