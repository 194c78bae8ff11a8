package app.recipe

import app.conditions.RecipeCondition

/** An assistant recipe: when all [conditions] hold on a task's job results, it gives its result. */
data class Recipe(
    val conditions: List<RecipeCondition>,
    val priority: Int,
    val resultCode: Int,
    val androidIntentUri: String?,
)

/** The assistant's recipes, in the order they are evaluated. */
data class AssistantConfig(val recipes: List<Recipe> = emptyList())
