/*
 * Talks to the app's backend through ApiAccess, either its REST api or its Apollo GraphQL client,
 * and hands results back as RxJava 1 Observables and Completables. It keeps no state of its own
 * beyond the singleton instance. Several methods copy a server response into the WorkshopLabourer
 * or WorkshopEquipment passed in and emit that same object, so callers see the update on their own
 * reference. Request bodies are mostly built inside fromCallable, so the work runs only when the
 * caller subscribes. saveWorkshopEquipment sends one saveAddedWorkshopEquipment call per machine,
 * and the artisan add and edit calls share getArtisanStringRequestBodyMap for their text fields.
 */
package com.welneza.android.core.api.datamanager.remote

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.collection.SimpleArrayMap
import com.apollographql.apollo.rx.RxApollo
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.api.WorkshopDetailsQuery
import com.welneza.android.core.api.datamanager.contract.UserDataSource
import com.welneza.android.core.models.AppVersion
import com.welneza.android.core.models.Machine
import com.welneza.android.core.models.Skill
import com.welneza.android.core.models.SurveyQuestionAnswer
import com.welneza.android.core.models.User
import com.welneza.android.core.models.UserFeedback
import com.welneza.android.core.models.WorkshopEquipment
import com.welneza.android.core.models.WorkshopLabourer
import com.welneza.android.core.utils.NetUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Completable
import rx.Observable
import rx.schedulers.Schedulers

class UserDataRemoteSource private constructor() : UserDataSource {
    companion object {
        private var INSTANCE: UserDataRemoteSource? = null
        /**
         * The instance is created on the first call and reused after that; the private constructor
         * leaves this as the only way to get one.
         */
        @JvmStatic fun getInstance() = INSTANCE ?: UserDataRemoteSource().also { INSTANCE = it}
    }
    override fun getLatestAppVersion(context: Context): Observable<AppVersion>{
        return ApiAccess.getINstance().api.latestVersion
    }

    fun postFeedback(context: Context, userFeedback: UserFeedback): Completable {
        return ApiAccess.getINstance().api
            .postFeedback(userFeedback.userId, userFeedback.message)
    }

    fun registerAndroidDeviceId(
        userId: String, phoneNumber: String,
        regToken: String?, deviceId: String
    ): Completable {
        return ApiAccess.getINstance().api
            .registerDevice("", phoneNumber, "", true,
                "", userId, regToken, deviceId)
    }

    fun checkIfSurveyComplete(
        context: Context,
        workshopId: Int,
        surveyId: Int
    ): Observable<Boolean> {
        val map = HashMap<String, Any>()
        map["workshop_id"] = workshopId
        map["survey_id"] = surveyId
        // The reply is read as a JSON object, and the result is true only when "survey_completed"
        // is present and true. retry(2) resubscribes after an error at most twice, so a failing
        // check makes three attempts before the error reaches the caller.
        return ApiAccess.getINstance().api.checkIfSurveyDone(map).map {
            return@map it != null && it.has("survey_completed") &&
                    it["survey_completed"].asBoolean
        }.toObservable().retry(2)
    }

    override fun getWorkshop(context: Context) = ApiAccess.getINstance().api.workshop()
        .retry(2) //retry twice on error(s)

    /**
     * This is the only method that goes through GraphQL rather than REST.
     */
    fun getWorkshopDetails(): Observable<WorkshopDetailsQuery.Workshop> {
        return RxApollo.from(
            ApiAccess.getINstance().apolloClient
                .query(WorkshopDetailsQuery.builder().build())
        ).flatMap { workshopDetailsResponse ->
            return@flatMap Observable.fromCallable {
                // If the response carries no data, the !! throws inside fromCallable, and the
                // stream ends with onError instead of crashing the caller's thread.
                workshopDetailsResponse.data()!!.workshop()
            }
        }
    }
    override fun getUser(context: Context) = ApiAccess.getINstance().api.user().retry(1)
    //retry once on error(s)

    override fun getWorkshopLabourers(context: Context) = ApiAccess.getINstance().api.getWorkshopLabourers()

    override fun getWorkshopSurveys(context: Context) = ApiAccess.getINstance().api.surveys

    fun postAnswers(
        context: Context,
        workshopId: Int,
        answerMap: SimpleArrayMap<Int, List<SurveyQuestionAnswer>>
    ): Completable {
        // The JSON body is built lazily, and subscribeOn(io) at the end also moves this building
        // work onto the io scheduler.
        return Observable.fromCallable {

            val answerApiList = ArrayList<AnswerModel>()
            // This flattens one entry per question into one AnswerModel per answer. For example,
            // key 7 holding two answers gives two models, both with question 7.
            for (i in 0 until answerMap.size()) {
                val answers = answerMap.valueAt(i)
                for (a in answers)
                    answerApiList.add(
                        AnswerModel(
                            workshopId, answerMap.keyAt(i), a.id, a.answer))
            }

            val builder = GsonBuilder()
            // Without serializeNulls, Gson leaves out null properties; with it, a null long_answer
            // is sent as JSON null.
            builder.serializeNulls()
            val gson = builder.create()
            val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(answerApiList))
            return@fromCallable body
        }
            .flatMapCompletable { body ->
                return@flatMapCompletable ApiAccess.getINstance().api
                    .postAnswers(body)
            }.toCompletable().subscribeOn(Schedulers.io())
    }

    fun updateArtisan(context: Context, owner: User): Observable<Void> {
        // The owner's artisan is addressed by the owner's own id (as workshop/addartisan/{id} is by
        // a labourer's user id), and the owner is always sent as full time with the owner flag set.
        return ApiAccess.getINstance().api.updateArtisan(owner.id, owner.nationalId, null,
            WorkshopLabourer.getJobTypeFormattedLower_("Full Time"), null, null, true)
            .observeOn(Schedulers.io())
    }

    fun addArtisanSkill(skill: Skill): Observable<Skill> {
        // Only the skill's name is sent, and the Skill emitted is the one the server returns.
        // observeOn moves only the delivery of results to io; it does not choose where the request
        // is subscribed, which deleteArtisanSkillId does with subscribeOn.
        return ApiAccess.getINstance().api.addArtisanSkill(skill.skill)
            .observeOn(Schedulers.io())
    }

    fun deleteArtisanSkillId(skillId: Int): Observable<Void> {
        return ApiAccess.getINstance().api.deleteArtisanSkill(skillId)
            .subscribeOn(Schedulers.io())
    }

    fun updateArtisan(
        context: Context,
        labourer: WorkshopLabourer
    ): Observable<Void> {
        val formattedJobType: String
        // Owners are always full time. Any other labourer is full time only on an exact,
        // case-sensitive match, so a jobType of "full time" or null falls through to Part Time.
        formattedJobType = if (labourer.is_owner) {
            WorkshopLabourer.getJobTypeFormattedLower_("Full Time")
        } else if (labourer.jobType == "Full Time") {
            WorkshopLabourer.getJobTypeFormattedLower_("Full Time")
        } else {
            WorkshopLabourer.getJobTypeFormattedLower_("Part Time")
        }
        // This passes eight arguments in a different order from the owner overload above, which
        // passes seven.
        return ApiAccess.getINstance().api.updateArtisan(labourer.id,
            labourer.nationalId, labourer.apiFormattedPaymentPeriod, null, formattedJobType,
            labourer.wages, labourer.role, labourer.is_owner)
            .observeOn(Schedulers.io())
    }

    fun addNewArtisan(labourer: WorkshopLabourer) =
        Observable.fromCallable {
            // There are five form fields, and gender is lowercased before sending. The initial
            // capacity of 5 matches the number of keys put in the map.
            return@fromCallable HashMap<String, String>(5).let{
                it["username"] = labourer.username
                it["first_name"] = labourer.firstName
                it["last_name"] = labourer.lastName
                it["gender"] = labourer.gender.toLowerCase()
                it["phone"] = labourer.phoneNo
                it
            }
        }.flatMap { map ->
                return@flatMap ApiAccess.getINstance().api.addNewArtisan(map).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map { it.asJsonObject }
                    .map {
                        // The server gives back the artisan record id and, nested in
                        // artisan_user_details, the user fields. They are written onto the passed
                        // labourer, which is then emitted. A missing key makes asInt or asString
                        // throw, and that becomes onError.
                        labourer.id = it["artisan_id"].asInt
                        it["artisan_user_details"].asJsonObject.let {
                            labourer.userId = it["id"].asInt
                            labourer.username = it["username"].asString
                            labourer.firstName = it["first_name"].asString
                            labourer.lastName = it["last_name"].asString
                            labourer.gender = it["gender"].asString
                            labourer.phoneNo = it["phone"].asString
                            labourer.email = it["email"].asString
                        }
                        labourer
                    }
            }

    /**
     * This is the same exchange as addNewArtisan, but sent as multipart: text fields as
     * RequestBody parts, plus the image.
     */
    fun addNewArtisanWithProfilePic(labourer: WorkshopLabourer, file: File) = Observable.fromCallable { getArtisanStringRequestBodyMap(labourer) }
        .flatMap { map ->
            return@flatMap Observable.fromCallable {
                val reqFile = RequestBody.create(MediaType.parse("image/jpg"), file)
                // The file goes up under the form name "avatar", typed image/jpg whatever its real
                // format, using the local file name.
                MultipartBody.Part.createFormData("avatar", file.name, reqFile)
            }.flatMap { body -> return@flatMap ApiAccess.getINstance().api.addNewArtisanWithPic(map, body).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { it.asJsonObject }
                .map {
                    labourer.id = it["artisan_id"].asInt
                    it["artisan_user_details"].asJsonObject.let { userObj ->
                        labourer.userId = userObj["id"].asInt
                        labourer.username = userObj["username"].asString
                        labourer.firstName = userObj["first_name"].asString
                        labourer.lastName = userObj["last_name"].asString
                        labourer.gender = userObj["gender"].asString
                        labourer.phoneNo = userObj["phone"].asString
                        labourer.email = userObj["email"].asString
                    }
                    // The profile uri points to the local file that was uploaded, not to anything
                    // the server returned.
                    labourer.profilePathUri = Uri.fromFile(file)
                    labourer
                }
            }
        }

    fun deleteWorkshopArtisan(labourer: WorkshopLabourer): Observable<Void> {
        // Deletion is keyed by userId, while updateArtisan addresses the labourer by id.
        return ApiAccess.getINstance().api.deleteArtisan(labourer.userId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Updates the user with the [WorkshopLabourer.userId]; on error the update is retried
     * without the avatar.
     */
    fun editWorkshopArtisan(
        labourer: WorkshopLabourer,
        file: File?
    ) = Observable.fromCallable {
        // Edit sends email as well as the five shared fields. That is why the helper returns a
        // mutable map.
        val map = getArtisanStringRequestBodyMap(labourer)
        val email = NetUtils.createStringRequestBody(labourer.email)
        map["email"] = email
        return@fromCallable map
    }.flatMap { map ->
        return@flatMap Observable.fromCallable {
            // With no file, filePart is null and editArtisan is called with no avatar part.
            return@fromCallable if (file != null) {
                val `fileBody` = RequestBody.create(MediaType.parse("image/jpg"), file)
                MultipartBody.Part.createFormData("avatar", file.name, fileBody)
            } else null
        }.flatMap { filePart ->
            return@flatMap ApiAccess.getINstance().api.editArtisan(
                labourer.userId, map, filePart).onErrorResumeNext {
                    // The retry sends the same six fields as plain strings and no avatar. An error
                    // from this second call is passed on to the subscriber.
                    val fields = HashMap<String, String>()
                    fields["username"] = labourer.username
                    fields["first_name"] = labourer.firstName
                    fields["last_name"] = labourer.lastName
                    fields["gender"] = labourer.gender.toLowerCase()
                    fields["phone"] = labourer.phoneNo
                    fields["email"] = labourer.email
                    return@onErrorResumeNext ApiAccess.getINstance().api.editArtisan(labourer.userId, fields)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { it.asJsonObject }
                .map {
                    // Unlike the add calls, the edit reply is a flat user object with no
                    // artisan_id, so labourer.id keeps its old value.
                    labourer.userId = it["id"].asInt
                    labourer.username = it["username"].asString
                    labourer.firstName = it["first_name"].asString
                    labourer.lastName = it["last_name"].asString
                    labourer.gender = it["gender"].asString
                    labourer.phoneNo = it["phone"].asString
                    labourer.email = it["email"].asString

                    // When no file is given, any earlier local profile uri is cleared, so editing
                    // without a new picture drops the uri on the returned labourer.
                    if(file != null)
                        labourer.profilePathUri = Uri.fromFile(file)
                    else labourer.profilePathUri = null
                    labourer
                }
        }
    }

    /**
     * This builds the five text parts shared by the add-with-picture and edit calls. It returns a
     * MutableMap so that edit can add email afterwards.
     */
    private fun getArtisanStringRequestBodyMap(labourer: WorkshopLabourer): MutableMap<String, RequestBody> {
        val map = HashMap<String, RequestBody>()
        val username = NetUtils.createStringRequestBody(labourer.username)
        map["username"] = username
        val first_name = NetUtils.createStringRequestBody(labourer.firstName)
        map["first_name"] = first_name
        val last_name = NetUtils.createStringRequestBody(labourer.lastName)
        map["last_name"] = last_name
        val gender = NetUtils.createStringRequestBody(labourer.gender.toLowerCase())
        map["gender"] = gender
        val phone = NetUtils.createStringRequestBody(labourer.phoneNo)
        map["phone"] = phone
        return map
    }

    /**
     * A new machine is always created with quantity 0. The cost goes up as a Float but is read
     * back below as a string.
     */
    fun createNewMachine(name: String, description: String, cost: Float) = ApiAccess.getINstance().api
        .createNewMachine(name, description, 0, cost).map {
            it.asJsonObject
        }
        .map { o ->
            val machineId = o["id"].asInt
            val machineName = o["name"].asString
            // The catalogue entry is created with quantity 0; the workshop's quantity is saved
            // with the equipment. The quantity is read back as a double.
            val machineQuantity = o["quantity"].asDouble
            // Because cost is read with asString, a numeric JSON cost such as 12.5 becomes the
            // text "12.5".
            val machineCost = o["cost"].asString

            Machine(
                machineId, machineName,
                machineQuantity, machineCost
            )
        }.observeOn(Schedulers.io())

    /**
     * The quantity goes up as a string, so 3 is sent as "3".
     */
    fun saveAddedWorkshopEquipment(equipment: WorkshopEquipment, workshopId: Int,
                                   machineId: Int, quantity: Int) =
        ApiAccess.getINstance().api.saveAddedWorkshopEquipment(machineId, workshopId, quantity.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .flatMap {
                // The equipment's id is replaced only when the reply has "id"; otherwise it keeps
                // whatever id it had.
                it.asJsonObject.let {  jsonObject ->
                    if(jsonObject.has("id")) {
                        equipment.id = jsonObject["id"].asInt
                    }
                    // defer wraps a value that is already known, so the equipment is emitted once
                    // per reply.
                    return@flatMap Observable.defer { Observable.just(equipment) }
                }
            }

    /**
     * [machineMap] is a set of the machine id's against their quantities
     */
    fun saveWorkshopEquipment(workshopID: Int, machineMap: SimpleArrayMap<Int, Int>) =
        Observable.fromCallable {
            // Each equipment starts out with its machine id as its id. saveAddedWorkshopEquipment
            // then swaps that for the id the server assigns.
            val equipmentList = ArrayList<WorkshopEquipment>()
            for (i in 0 until machineMap.size()) {
                WorkshopEquipment().let { equipment ->
                    equipment.id = machineMap.keyAt(i)
                    equipment.quantity = machineMap.valueAt(i).toDouble()
                    equipmentList.add(equipment)
                }
            }
            // Each machine gets its own request. flatMap runs them together without keeping order,
            // and toCompletable completes when all have finished or fails on the first error. For
            // example, {4→2, 9→1} sends two requests, for machine 4 with "2" and for machine 9
            // with "1".
            return@fromCallable equipmentList
        }.flatMap { equipmentList ->
            return@flatMap Observable.from(equipmentList)
        }.flatMap { equip ->
            return@flatMap saveAddedWorkshopEquipment(equip, workshopID, equip.id, equip.quantity.toInt())
        }.toCompletable()

    fun getLoadedMachines() = ApiAccess.getINstance().api.getLoadedMachines()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.computation())
        .flatMap {
            // Each list the server returns is mapped item by item into Machine and gathered back
            // into one List, so one response gives one emission.
            return@flatMap Observable.from(it)
                .map {
                    Machine(it.id,it.name,
                        it.quantity,it.cost)
                }
                .toList()
        }

    fun checkWorkshopApproval(workshopId: Int) = ApiAccess.getINstance().api
        .checkWorkshopApproval(workshopId)
        .flatMap {
            // This is true only when status is exactly "active", so "Active" or any other value
            // gives false. A reply with no status fails with an error.
            return@flatMap it.asJsonObject["status"].asString.let {
                return@flatMap Observable.just(it == "active")
            }
        }.subscribeOn(Schedulers.io())

    override fun saveWorkshopLabourer(
        context: Context,
        workshopLabourer: WorkshopLabourer,
        workshopId: String
    ): Observable<WorkshopLabourer> {
        Log.d("UserDataRemoteSource", "saveWorkshopLabourer: $workshopId::$workshopLabourer")
        return ApiAccess.getINstance()
            .api
            .saveWorkshopLabourer(
                workshopId,
                workshopLabourer.firstName,
                workshopLabourer.lastName,
                workshopLabourer.wages,
                workshopLabourer.phoneNo,
                if(workshopLabourer.gender.startsWith("Fem")) "female" else "male",
                if(workshopLabourer.jobType.startsWith("Part")) "part_time" else "full_time"
            )
    }

    /**
     * The request goes straight to the api with no scheduler set, so threading is left to
     * ApiAccess and the caller.
     */
    fun getDocs() = ApiAccess.getINstance().api.docs

    /**
     * The sign flag is passed through unchanged for the given workshop and document.
     */
    fun signDoc(workshopID: Int, docId: Int, sign: Boolean) =
        ApiAccess.getINstance().api.signDoc(workshopID, docId, sign)

    /**
     * The app version number is posted against a workshop id; the Rx type returned is whatever the
     * api call returns.
     */
    fun postAppVersion(appVersion: Int, workshopId: Int) =
        ApiAccess.getINstance().api.postAppversion(appVersion, workshopId)


    /**
     * This is the JSON shape for each survey answer. The fields are private and are read only by
     * Gson, which serializes one answer as
     * {"workshop":12,"question":7,"answer":3,"long_answer":"…"}.
     */
    class AnswerModel(
        @SerializedName("workshop") private val workshopID: Int,
        @SerializedName("question") private val questionID: Int,
        @SerializedName("answer") private val answerID: Int,
        @SerializedName("long_answer") private val longAnswer: String
    )


}
