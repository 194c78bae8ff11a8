/*
 * Turns the job results stored for a task into assistant results: each configured recipe is passed
 * with those results to the evaluator, and outputs that are null or carry result code -1 are
 * dropped.
 */
package app.assistant

import app.recipe.AssistantResult
import app.repository.ConfigRepository
import app.repository.SharedJobDataRepository
import app.util.TelephonyInfoFactory

class AssistantComponents(
    val sharedJobDataRepository: SharedJobDataRepository,
    val recipeEvaluator: TelephonyInfoFactory ,
    val configRepository: ConfigRepository
) {

    /**
     * Evaluates all configured recipes against the job results stored for the given task.
     * Results with an id of -1 are left out.
     */
    fun evaluateRecipes(taskId: Long): List<AssistantResult> {
        val results = ArrayList<AssistantResult>()
        val jobResults = sharedJobDataRepository.getJobResults(taskId)?.toList()
        // A missing or empty result list means no recipe is evaluated at all.
        if (jobResults.isNullOrEmpty()) {
            return emptyList()
        }
        for (recipe in configRepository.config().assistantConfig.recipes.toList()) {
            val result = recipeEvaluator.evaluateRecipe(recipe, jobResults)
            // Results keep the order of the recipes in the config.
            if (result != null) {
                results.add(result)
            }
        }
        val validResults = results.filter { it.resultCode != -1 }
        return if (validResults.isEmpty()) emptyList() else validResults
    }
}
