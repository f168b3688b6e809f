/*
 * Sends and fetches workshop data for the app: workshop creation, finance applications,
 * availability and location go to the REST api; machines, equipment and loan data are read with
 * Apollo GraphQL queries; a workshop's workplan is read from Firestore. Each method returns an Rx
 * type (Observable, Single or Completable) for the caller to subscribe to. Some methods set their
 * own schedulers and the rest leave that to the caller. The GraphQL reads that follow writes use
 * NETWORK_ONLY so they see those writes. One shared instance is handed out by getInstance.
 */
package com.welneza.android.core.api.datamanager.remote

import android.content.Context
import androidx.collection.SimpleArrayMap
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.apollographql.apollo.rx.RxApollo
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.annotations.SerializedName
import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.api.LoanEligibiltyCheckQuery
import com.welneza.android.core.api.MachinesQuery
import com.welneza.android.core.api.WorkshopEquipmentQuery
import com.welneza.android.core.api.WorkshopLoanRequestsQuery
import com.welneza.android.core.api.datamanager.contract.WorkshopDataSource
import com.welneza.android.core.models.Location
import com.welneza.android.core.models.MachineReq
import com.welneza.android.core.models.Workshop
import com.welneza.android.core.models.WorkshopAvailabilty
import com.welneza.android.core.utils.NetUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Completable
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers
import java.util.Calendar

/**
 * The constructor is private, so callers obtain the instance only through getInstance.
 */
class WorkshopDataRemoteSource private constructor() : WorkshopDataSource {

    /**
     * Emits the Int returned by the api. With image paths, sends name and description as multipart
     * parts plus one "banner" file part per path; with a null or empty list, filter leaves the
     * stream empty and switchIfEmpty posts only the two plain fields instead.
     */
    fun createNewWorkshopForUser(context: Context, workshop: Workshop): Observable<Int> {
        // fromCallable reads the name and description at subscription time, so the values sent are
        // the ones on the workshop at that moment, including after the error path below.
        val defaultWorkshopObservable = Observable.fromCallable {
            val requestParams = (HashMap<String, String>(5)).apply {
                put("name", workshop.name)
                put("description", workshop.description)
            }
            requestParams
        }
                .flatMap { requestParams ->
                    ApiAccess.getINstance()
                            .api
                            .createNewWorkshop(workshop.id, requestParams)
                }

        // defer builds the chain again for each subscriber. An error from the plain request
        // reached through the fallback is not caught a second time and goes to the subscriber.
        return Observable.defer {
            Observable.just(workshop)
        }
                .filter { workshop: Workshop -> !workshop.workshopImagePaths.isNullOrEmpty() }
                .flatMap { workshop ->
                    val requestParams = (HashMap<String, RequestBody>(5)).apply {
                        put("name", NetUtils.createStringRequestBody(workshop.name))
                        put("description", NetUtils.createStringRequestBody(workshop.description))
                    }

                    Observable.fromCallable {
                        // Paths are numbered in list order, so three paths give the files banner0,
                        // banner1 and banner2, all sent under the same form field "banner".
                        workshop.workshopImagePaths!!.mapIndexed { index, path ->
                            val file =
                                    NetUtils.createFileFromUri(context, path, "banner$index")
                            val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
                            val fileToUpload = MultipartBody.Part.createFormData(
                                    "banner",
                                    file.name, requestBody
                            )
                            fileToUpload
                        }
                    }
                            .subscribeOn(Schedulers.computation())
                            .observeOn(Schedulers.io())
                            .flatMap { parts: List<MultipartBody.Part> ->
                                ApiAccess.getINstance()
                                        .api
                                        .createNewWorkshop(workshop.id, requestParams, parts)
                            }
                }
                // On upload failure, drop the images and create the workshop without them
                .onErrorResumeNext(
                        Completable.fromAction {
                            // This changes the caller's Workshop object itself, so the caller sees
                            // null image paths once this fallback has run.
                            workshop.workshopImagePaths = null
                        }
                                .andThen(defaultWorkshopObservable)
                )
                .switchIfEmpty(defaultWorkshopObservable)
                .subscribeOn(Schedulers.io())
    }

    fun getMachines(): Observable<List<MachinesQuery.Machine>> {
        // No response fetcher is set here, so the Apollo client's default fetch policy applies. A
        // null data() throws inside map and reaches the subscriber as onError.
        return RxApollo.from(ApiAccess.getINstance().apolloClient.query(MachinesQuery.builder().build()))
                .map { it.data()!!.machines() }
    }

    fun getWorkshopEquipment(workshopID: Int): Observable<List<WorkshopEquipmentQuery.Equipment>> {
        val equipmentQuery = WorkshopEquipmentQuery.builder()
                .workshopId(workshopID)
                .build()
        // NETWORK_ONLY: the list is read again after a machine is added, and the cached answer
        // would not have it.
        return RxApollo.from(ApiAccess.getINstance().apolloClient.query(equipmentQuery)
                .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY))
                .map {
                    // A null data or a null workshop throws here, and the subscriber receives the
                    // error through onError.
                    it.data()!!
                            .workshop()!!
                            .equipments()
                }
    }

    fun checkAssetFinancingEligibility(workshopID: Int): Single<LoanEligibiltyCheckQuery.LoanCheck> {
        // The query date is the current time moved back four months; for example, 15 July becomes
        // 15 March. Calendar clamps the day when the target month is shorter, so 30 June becomes
        // the last day of February.
        val date = Calendar.getInstance()
        date.add(Calendar.MONTH, -4)
        // toSingle fails unless the query stream emits exactly one item.
        return RxApollo.from(ApiAccess.getINstance()
                .apolloClient
                .query(
                        LoanEligibiltyCheckQuery.builder()
                                .workshopID(workshopID)
                                .date(date.time)
                                .build()
                )
                .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY))
                .map {
                    it.data()!!.loanCheck()!!
                }
                .toSingle()
    }

    fun getAssetFinancingRequests(workshopID: Int): Observable<List<WorkshopLoanRequestsQuery.AssetFinanceRequest>> {
        return RxApollo.from(ApiAccess.getINstance()
                .apolloClient
                .query(WorkshopLoanRequestsQuery.builder()
                        .workshopID(workshopID)
                        .build())
                // As above: read again after an application or a cancel.
                .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY))
                .map { it.data()!!.assetFinanceRequest() }
    }

    fun applyAssetFinance(reqs: List<MachineReq>): Completable {
        // Serialising the list to JSON happens in fromCallable, so that work also runs on io
        // because of subscribeOn below.
        return Single.fromCallable {
            val json = ApiAccess.getINstance()
                    .gson.toJson(reqs)
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        }
                .flatMapCompletable {
                    ApiAccess.getINstance()
                            .api.applyAssetFinance(it)
                }
                .subscribeOn(Schedulers.io())
    }


    fun cancelAssetRequest(requestID: Int): Completable {
        // Returns the api Completable unchanged, with no scheduler applied here.
        return ApiAccess.getINstance()
                .api
                .cancelAssetRequest(requestID)
    }

    // A searched place carries only its place id, no coordinates: it is posted at 0, 0.
    fun updateLocation(location: Location): Completable {
        // Latitude and longitude fall back to 0.0 when they are null; the place id and both text
        // fields are passed as they are.
        return ApiAccess.getINstance().api.updateLocation(location.lat ?: 0.0, location.lng ?: 0.0,
                location.placeID, location.primaryText, location.secondaryText)
    }

    fun getWorkshopWorkplan(workshopID: Int): Single<SimpleArrayMap<Long, List<Int>>> {
        // Reads every document under workshop_workplan/<id>/plan. Each document id is parsed as a
        // Long key, and every field value of that document is parsed from String to Int and added
        // to that key's list. For example, document "20" with fields {a: "3", b: "5"} gives 20 ->
        // [3, 5].
        return Single.fromEmitter { emitter ->
            FirebaseFirestore.getInstance()
                    .collection("workshop_workplan")
                    .document(workshopID.toString())
                    .collection("plan")
                    .get()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val plans = SimpleArrayMap<Long, List<Int>>()
                            task.result!!.documents.forEach { snapshot ->
                                snapshot.data?.entries?.forEach {
                                    val key = snapshot.id.toLong()
                                    // Lists stored in this map are created only by mutableListOf,
                                    // so the cast to MutableList holds.
                                    if (plans.containsKey(key))
                                        (plans[key]!! as MutableList<Int>).add((it.value as String).toInt())
                                    else
                                        plans.put(key, mutableListOf((it.value as String).toInt()))
                                }
                            }
                            emitter.onSuccess(plans)
                        } else {
                            // A failed Firestore task hands its exception to the Single as an
                            // error.
                            emitter.onError(task.exception)
                        }
                    }
        }
    }

    /**
     * Posts a JSON body such as {"start_date": s, "end_date": e, "workshop_id": id,
     * "progress_status": "pending"}, built from the availability's two dates and the given id, and
     * emits the availability that the api returns.
     */
    fun postAvailability(workshopID: Int, workshopAvailabilty: WorkshopAvailabilty): Single<WorkshopAvailabilty> {
        return Single.fromCallable {
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    ApiAccess.getINstance()
                            .gson.toJson(WorkshopAvailabilityData(
                                    workshopAvailabilty.startDate,
                                    workshopAvailabilty.endDate,
                                    workshopID)
                            )
            )
        }
                .flatMap { jsonBody ->
                    ApiAccess.getINstance()
                            .api.postAvailability(jsonBody)
                }
    }

    fun getWorkshopAvailabilty(workshopID: Int): Observable<List<WorkshopAvailabilty>> {
        return ApiAccess.getINstance()
                .api.getWorkshopAvailabilty(workshopID)
    }


    /**
     * Gson serialises the private fields by reflection, and the JSON names come from
     * SerializedName rather than from the Kotlin property names.
     */
    private class WorkshopAvailabilityData(
            @SerializedName("start_date")
            private val startDate: String,
            @SerializedName("end_date")
            private var endDate: String,
            @SerializedName("workshop_id")
            private var workshopID: Int
    ) {
        /**
         * Every object created here starts with the status "pending"; no method in this class
         * changes that value.
         */
        @SerializedName("progress_status")
        private var status: String = "pending"
    }

    companion object {
        private var INSTANCE: WorkshopDataRemoteSource? = null

        @JvmStatic
        fun getInstance(): WorkshopDataRemoteSource {
            // The instance is created on the first call and the same one is returned on every
            // later call.
            if (INSTANCE == null) {
                INSTANCE = WorkshopDataRemoteSource()
            }
            return INSTANCE!!
        }
    }
}
