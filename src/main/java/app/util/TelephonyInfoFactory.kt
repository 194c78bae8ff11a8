/*
 * Builds CellInfoProvider objects for a chosen SIM and checks recipes against stored job results,
 * with every path drawing its collaborators from the single dependency the instance was built
 * with. createTelephonyInfo assembles a provider from services held by the locator.
 * selectDefaultTelephonyInfo picks a manager, then a PhoneStateMonitor through
 * findMatchingRepository, which itself builds providers to compare states. evaluateRecipe follows
 * each condition's dotted path into the mapped JSON of the newest matching job result, and the
 * companion helpers narrow into JSON arrays and compare values.
 */
package app.util

import android.telephony.TelephonyManager
import app.cellinfo.CellInfoProvider
import app.cellinfo.SdkInfo
import app.conditions.RecipeCondition
import app.converter.JobResultMapper
import app.job.JobResult
import app.recipe.AssistantResult
import app.recipe.Recipe
import app.telephony.ServiceLocator
import app.triggers.PhoneStateMonitor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class TelephonyInfoFactory {
    /**
     * Holds whatever the chosen constructor was given. The methods below cast it to
     * ServiceLocator or JobResultMapper, so instances built otherwise throw ClassCastException there.
     */
    @JvmField
    val dependency: Any

    constructor() {
        dependency = HashMap<Any?, Any?>()
    }
    constructor(serviceLocator: ServiceLocator) {
        this.dependency = serviceLocator
    }
    constructor(jobResultDataMapper: JobResultMapper) {
        this.dependency = jobResultDataMapper
    }
    fun createTelephonyInfo(
        telephonyManager: TelephonyManager?,
        repository: PhoneStateMonitor,
        simSlot: Int
    ): CellInfoProvider {
        val serviceLocator = this.dependency as ServiceLocator

        val deviceSdk = serviceLocator.deviceSdk()
        val permissionChecker = serviceLocator.getPermissionChecker()
        val connectionInfo = serviceLocator.getConnectionInfo()
        val networkState = serviceLocator.networkStateRepository()
        val appConfig = serviceLocator.getAppConfig()
        // SdkInfo pairs the given monitor with the data source, checker, device SDK and settings
        // of the locator's SDK-info factory.
        val sdkInfo = serviceLocator.getSdkInfoFactory().run {
            SdkInfo(repository, this.dataSource, this.checker, this.deviceSdk, this.settings)
        }
        val phoneState = serviceLocator.callStateDataSource()
        // Only the trigger registry's config batch size is passed on.
        val batchSize = serviceLocator.getTriggerRegistry().let { registry ->
            registry.source.config.batchSize
        }
        return CellInfoProvider(
            deviceSdk,
            appConfig,
            telephonyManager,
            permissionChecker,
            connectionInfo,
            repository,
            networkState,
            sdkInfo,
            phoneState,
            simSlot,
            batchSize,
            serviceLocator.getApplication().contentResolver,
            serviceLocator.getApplication().packageManager,
            serviceLocator.getConnectivityManager()
        )
    }
    fun selectDefaultTelephonyInfo(): CellInfoProvider {
        val serviceLocator = this.dependency as ServiceLocator

        // Picks the first SIM entry whose slot reports an active connection. Only an explicit true
        // counts.
        val simEntry = serviceLocator.getTelephonyManagerProvider().all().entries.find { entry ->
            serviceLocator.getConnectionInfo().isActive(entry.key) == true
        }
        // With no active SIM, or an active entry without a manager, the provider's default manager
        // is used instead.
        var selectedManager = simEntry?.value
        if (selectedManager == null) {
            selectedManager = serviceLocator.getTelephonyManagerProvider().telephonyManager
        }
        // The else branch runs only when the default manager is null too; it still passes that
        // null manager and the first monitor, and first() throws NoSuchElementException on an
        // empty monitor list.
        return if (selectedManager != null) {
            // The selected manager both builds the provider and picks the monitor whose own
            // manager reports the same state.
            createTelephonyInfo(
                telephonyManager = selectedManager,
                repository = findMatchingRepository(
                    simSlot = serviceLocator.getSimSlot(),
                    telephonyManager = selectedManager,
                    repositories = serviceLocator.getPhoneStateMonitors()
                ),
                simSlot = serviceLocator.getSimSlot()
            )
        } else {
            createTelephonyInfo(
                telephonyManager = serviceLocator.getTelephonyManagerProvider().telephonyManager,
                repository = serviceLocator.getPhoneStateMonitors().first(),
                simSlot = serviceLocator.getSimSlot()
            )
        }
    }
    fun findMatchingRepository(
        simSlot: Int,
        telephonyManager: TelephonyManager?,
        repositories: List<PhoneStateMonitor>
    ): PhoneStateMonitor {
        for (repository in repositories) {
            // Two providers per monitor, one on the given manager and one on the monitor's own, so
            // each field is read the same way on both sides.
            val current = createTelephonyInfo(telephonyManager, repository, simSlot)
            val next = createTelephonyInfo(repository.telephonyManager, repository, simSlot)

            // A null manager skips every comparison, so the loop runs out and the first monitor is
            // returned.
            if (telephonyManager != null) {
                // a repository matches when its own manager reports the same state as the given one
                val isMatch = current.getNetworkType() == next.getNetworkType()
                        && current.telephonyManager?.simCountryIso == next.telephonyManager?.simCountryIso
                        && current.getNetworkOperator() == next.getNetworkOperator()
                        && current.getNetworkOperatorName() == next.getNetworkOperatorName()
                        && (current.telephonyManager?.dataActivity ?: 0) == (next.telephonyManager?.dataActivity ?: 0)
                        && current.isNetworkRoaming() == next.isNetworkRoaming()
                        && (try {
                            // A SecurityException while reading data state counts as -1 on that
                            // side, so two denied reads compare as equal.
                            current.telephonyManager?.dataState ?: -1
                        } catch (e: SecurityException) {
                            -1
                        }) == (try {
                            next.telephonyManager?.dataState ?: -1
                        } catch (e: SecurityException) {
                            -1
                        })
                        && current.getSimOperator() == next.getSimOperator()
                        && current.getSimOperatorName() == next.getSimOperatorName()
                        && current.getPhoneType() == next.getPhoneType()
                        && current.getNetworkCountryIso() == next.getNetworkCountryIso()
                if (isMatch) {
                    return repository
                }
            }
        }
        // Fallback when no monitor matches; an empty list throws NoSuchElementException here.
        return repositories.first()
    }

    /**
     * The recipe's result when each of its conditions holds on the latest of [jobResults] with the
     * condition's job type, read through the job-result mapper this factory was made with; else null.
     */
    fun evaluateRecipe(recipe: Recipe, jobResults: List<JobResult>): AssistantResult? {
        val mapper = this.dependency as JobResultMapper
        for (condition in recipe.conditions) {
            // Example: a field job.list.LTE.level gives job type job and top-level key list, then
            // looks in that array for a registered entry of type LTE and reads level;
            // job.list.2.level instead looks for endpoint_type 2.
            val path = condition.field.split(".")
            // Of the results with that job type, only the newest by timeOfResult is used, and none
            // at all ends the evaluation with null.
            val jobResult = jobResults.filter { it.jobType == path[0] }.maxByOrNull { it.timeOfResult } ?: return null
            // A null mapping ends with null, while a string that is not a JSON object makes
            // JSONObject throw JSONException out of this method.
            val json = mapper.convertForward(jobResult)?.let { JSONObject(it) } ?: return null
            // Paths of two or three parts compare this top-level value directly, and any third
            // part is then ignored.
            var input: Any? = json.opt(path.getOrElse(1) { "" })
            var checked: RecipeCondition? = condition
            if (path.size > 3) {
                // An array entry is picked by its endpoint type when the path names a number, else by its cell type.
                val entry = if (path[2].toIntOrNull() != null) findEndpointEntry(path, input, condition)
                else findRegisteredEntry(path, input, condition)
                checked = entry.first
                input = entry.second
            }
            // The first failing condition ends with null, so every condition must hold; a recipe
            // with no conditions always yields its result.
            if (checked == null || !evaluateCondition(checked, input)) return null
        }
        return AssistantResult(recipe.priority, recipe.resultCode, recipe.androidIntentUri)
    }

    companion object {
        @JvmStatic
        fun evaluateCondition(condition: RecipeCondition, input: Any?): Boolean {
            val value = condition.value.toString()
            // = and != compare text, so a numeric input 5.0 does not equal a value of 5. contained
            // and in are the same substring test, and any other operator gives false. A null
            // condition value becomes the text null.
            val op = condition.operator

            if (input == null) {
                return false
            }
            // For < and >, integers are tried first and decimals second, each needing both sides
            // to parse, otherwise false. Example: input 10 against value 9.5 fails the integer
            // pair and compares 10.0 > 9.5, giving true.
            return when (op) {
                "<", ">" -> {
                    val oInt: Int? = input.toString().toIntOrNull()
                    val oFloat: Float? = input.toString().toFloatOrNull()
                    val vInt: Int? = condition.value?.toString()?.toIntOrNull()
                    val vFloat: Float? = condition.value?.toString()?.toFloatOrNull()

                    if (oInt != null && vInt != null) {
                        if (op == ">") {
                            val result = oInt > vInt
                            input.toString(); condition.value.toString()
                            result
                        } else if (op == "<") {
                            val result = oInt < vInt
                            input.toString(); condition.value.toString()
                            result
                        } else {
                            false
                        }
                    } else if (oFloat != null && vFloat != null) {
                        if (op == ">") {
                            val result = oFloat > vFloat
                            input.toString(); condition.value.toString()
                            result
                        } else if (op == "<") {
                            val result = oFloat < vFloat
                            input.toString(); condition.value.toString()
                            result
                        } else {
                            false
                        }
                    } else {
                        input.toString(); condition.value.toString()
                        false
                    }
                }

                "=" -> input.toString() == value
                "!=" -> input.toString() != value
                "contained" -> input.toString().contains(value)
                "in" -> input.toString().contains(value)
                else -> false
            }
        }

        @JvmStatic
        fun findRegisteredEntry(list: List<Any?>, input: Any?, condition: RecipeCondition): Pair<RecipeCondition?, Any?> {
            // Path parts 2 and 3 give the wanted type and the field, and the input is reparsed
            // from its text as a JSONArray. On any lookup failure, or when no registered entry has
            // that type, the original condition and input come back, so the whole array text is
            // what gets compared.
            var value = input
            var matchedCondition = condition

            try {
                val key = list[2] as String
                val field = list[3] as String
                val jsonArray = JSONArray("$input")

                var i = 0
                val length = jsonArray.length()
                if (length > 0) {
                    do {
                        val rawEntry = jsonArray.get(i).toString()
                        val entry = JSONObject(rawEntry)
                        i++

                        if (entry.getBoolean("registered")) {
                            val type = entry.getString("type")
                            if (type == key) {
                                val updated = RecipeCondition(condition.value, field, condition.operator)
                                // the condition is switched even when the field itself is missing
                                try {
                                    value = entry.get(field)
                                } catch (ignored: IndexOutOfBoundsException) {
                                } catch (ignored: JSONException) {
                                }
                                matchedCondition = updated
                                break
                            }
                        }
                    } while (i < length)
                }
            } catch (ignored: IndexOutOfBoundsException) {
            } catch (ignored: JSONException) {
            }

            return Pair(matchedCondition, value)
        }

        @JvmStatic
        fun findEndpointEntry(list: List<Any?>, input: Any?, condition: RecipeCondition): Pair<RecipeCondition?, Any?> {

            var value = input

            var matchedCondition: RecipeCondition? = condition

            try {
                val endpointTypeText = list[2] as String
                // A non-numeric third part throws NumberFormatException, caught below, so the
                // inputs come back unchanged.
                val endpointType = endpointTypeText.toInt()
                val field = list[3] as String

                val jsonArray = JSONArray("$input")

                var index = 0
                val length = jsonArray.length()
                if (length > 0) {
                    do {
                        val entry = jsonArray[index] as JSONObject


                        // The first entry whose endpoint_type equals the number supplies the
                        // value, and no registered flag is checked here.
                        val entryEndpointType = entry["endpoint_type"] as Int
                        if (entryEndpointType == endpointType) {
                            // Condition and value change together only after the field is read, so
                            // a missing field leaves both as given.
                            value = entry[field]
                            matchedCondition = RecipeCondition(condition.value, field, condition.operator)
                            break
                        }

                        index++

                    } while (index < length)

                }
            } catch (ignored: IndexOutOfBoundsException) {
            } catch (ignored: JSONException) {
            } catch (ignored: NumberFormatException) {
            }

            return Pair(matchedCondition, value)
        }
    }
}
