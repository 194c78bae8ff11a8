package app.conditions

/**
 * One condition of an assistant recipe: [field] is a job type, a key of that job's result JSON and,
 * for a JSON array there, the entry to pick and its key, joined by dots ("HTTP_HEAD_LATENCY.
 * http_head_latencies.1.latency_ms"); [operator] compares the value found with [value].
 */
class RecipeCondition(val value: Any?, val field: String, val operator: String)
