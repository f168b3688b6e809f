/*
 * Fronts workshop data for the UI by combining a remote source, a local store and, for some calls,
 * Apollo GraphQL queries issued directly. Most methods forward to the remote source and add
 * observeOn(main thread) so results land on the Android UI thread; a few write server results into
 * the local store before emitting them. Availability calls first take the current workshop from
 * the user data manager to get the numeric workshop id. The sources are singletons fetched once in
 * the constructor, and nothing runs until the returned stream is subscribed.
 */
package com.welneza.android.core.api.datamanager;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.rx.RxApollo;
import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.LoanEligibiltyCheckQuery;
import com.welneza.android.core.api.MachinesQuery;
import com.welneza.android.core.api.WorkshopDataSummaryQuery;
import com.welneza.android.core.api.WorkshopDetailsQuery;
import com.welneza.android.core.api.WorkshopEquipmentQuery;
import com.welneza.android.core.api.WorkshopLoanRequestsQuery;
import com.welneza.android.core.api.WorkshopProductsQuery;
import com.welneza.android.core.api.datamanager.cache.CacheManager;
import com.welneza.android.core.api.datamanager.contract.WorkshopDataSource;
import com.welneza.android.core.api.datamanager.local.WorkshopDataLocalSource;
import com.welneza.android.core.api.datamanager.remote.WorkshopDataRemoteSource;
import com.welneza.android.core.models.Location;
import com.welneza.android.core.models.MachineReq;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.models.WorkshopAvailabilty;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;

public class WorkshopDataManager implements WorkshopDataSource
{
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static WorkshopDataManager INSTANCE;
    private WorkshopDataRemoteSource remoteSource;
    private WorkshopDataLocalSource localSource;
    private CacheManager cacheManager;

    private WorkshopDataManager()
    {
        remoteSource = WorkshopDataRemoteSource.getInstance();
        localSource = WorkshopDataLocalSource.getInstance();
        cacheManager = CacheManager.getInstance();
    }

    public static WorkshopDataManager getInstance()
    {
        if (INSTANCE == null)
            INSTANCE = new WorkshopDataManager();
        return INSTANCE;
    }

    /**
     * Creates the workshop on the server, then saves it locally, and re-emits the integer the
     * server returned only after the local save completes. A failed local save ends the stream
     * with an error, and the integer is never delivered.
     */
    public Observable<Integer> createSaveNewWorkshop(final Context context, final Workshop workshop)
    {
        return remoteSource.createNewWorkshopForUser(context, workshop)
                .flatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final Integer integer) {
                        return localSource.saveNewWorkshop(context, workshop)
                                .andThen(Observable.defer(new Func0<Observable<Integer>>() {
                                    @Override
                                    public Observable<Integer> call() {
                                        return Observable.just(integer);
                                    }
                                }));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Remote-only pass-through; errors from the remote source reach the subscriber unchanged, also
     * on the main thread.
     */
    public Observable<List<MachinesQuery.Machine>> getMachines()
    {
        return remoteSource.getMachines().observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<WorkshopEquipmentQuery.Equipment>> getWorkshopEquipment(int workshopID)
    {
        return remoteSource.getWorkshopEquipment(workshopID)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<LoanEligibiltyCheckQuery.LoanCheck> checkAssetFinancingEligibility(int workshopID)
    {
        return remoteSource.checkAssetFinancingEligibility(workshopID)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable applyAssetFinance(List<MachineReq> machineReqs)
    {
        return remoteSource.applyAssetFinance(machineReqs)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable cancelAssetRequest(int requestId)
    {
        return remoteSource.cancelAssetRequest(requestId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable updateLocation(Location location)
    {
        return remoteSource.updateLocation(location)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<WorkshopLoanRequestsQuery.AssetFinanceRequest>> getAssetFinancingRequests(int workshopID)
    {
        return remoteSource.getAssetFinancingRequests(workshopID)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the neighbouring pass-throughs, no observeOn is added, so the result arrives on
     * whatever thread the remote source emits on.
     */
    public Single<SimpleArrayMap<Long, List<Integer>>> getWorkplan(int workshopId)
    {
        return remoteSource.getWorkshopWorkplan(workshopId);
    }

    /**
     * Runs the summary query with lastFetchedDate passed as the dateApprovedGT variable and
     * unwraps each response to its data. There is no main-thread hop here.
     */
    public Observable<WorkshopDataSummaryQuery.Data> getWorkshopSummaryDigest(String lastFetchedDate)
    {
        WorkshopDataSummaryQuery.Builder workshopDataSummaryQuery = WorkshopDataSummaryQuery.builder();
        workshopDataSummaryQuery.dateApprovedGT(lastFetchedDate);
        WorkshopDataSummaryQuery query = workshopDataSummaryQuery.build();

        return RxApollo.from(ApiAccess.getINstance().getApolloClient().query(query))
                .flatMap(new Func1<Response<WorkshopDataSummaryQuery.Data>, Observable<WorkshopDataSummaryQuery.Data>>() {
                    @Override
                    public Observable<WorkshopDataSummaryQuery.Data> call(final Response<WorkshopDataSummaryQuery.Data> dataResponse) {
                        // fromCallable reads data() at emission time, and an exception thrown
                        // there becomes onError instead of escaping the chain.
                        return Observable.fromCallable(new Callable<WorkshopDataSummaryQuery.Data>() {
                            @Override
                            public WorkshopDataSummaryQuery.Data call() throws Exception {
                                return dataResponse.data();
                            }
                        });
                    }
                });
    }

    /**
     * Takes only the first workshop-details emission and posts the availability under that
     * workshop's id. It then saves the server's returned availability locally and emits what the
     * local save yields. If the details stream completes empty, first() fails, so the Single ends
     * with an error.
     */
    public Single<WorkshopAvailabilty> postAvailability(final Context context, final WorkshopAvailabilty availabilty)
    {
        return UserDataManager.getInstance().getWorkshopDetails().first()
                .flatMapSingle(new Func1<WorkshopDetailsQuery.Workshop, Single<WorkshopAvailabilty>>() {
                    @Override
                    public Single<WorkshopAvailabilty> call(WorkshopDetailsQuery.Workshop workshop) {
                        // workshop.id() is a string; a non-numeric id makes parseInt throw, which
                        // ends the Single with an error.
                        return remoteSource.postAvailability(Integer.parseInt(workshop.id()), availabilty);
                    }
                })
                .flatMapSingle(new Func1<WorkshopAvailabilty, Single<WorkshopAvailabilty>>() {
                    @Override
                    public Single<WorkshopAvailabilty> call(WorkshopAvailabilty availabilty) {
                        return localSource.saveWorkshopAvailability(context, availabilty);
                    }
                })
        .toSingle();
    }

    /**
     * Merges the locally stored list with a fresh server fetch that is saved locally before being
     * emitted. A subscriber can therefore receive two lists, cached and fresh, in whichever order
     * they arrive, and an error on either side ends the merged stream.
     */
    public Observable<List<WorkshopAvailabilty>> getWorkshopAvailability(final Context context)
    {
        return Observable.merge(localSource.getWorkshopAvailability(context),
                UserDataManager.getInstance().getWorkshopDetails().first()
                        .flatMap(new Func1<WorkshopDetailsQuery.Workshop, Observable<List<WorkshopAvailabilty>>>() {
                            @Override
                            public Observable<List<WorkshopAvailabilty>> call(WorkshopDetailsQuery.Workshop workshop) {
                                return remoteSource.getWorkshopAvailabilty(Integer.parseInt(workshop.id()));
                            }
                        })
                        .flatMap(new Func1<List<WorkshopAvailabilty>, Observable<List<WorkshopAvailabilty>>>() {
                            @Override
                            public Observable<List<WorkshopAvailabilty>> call(List<WorkshopAvailabilty> availabilties) {
                                // Passing a list selects the list overload of
                                // saveWorkshopAvailability, which returns an Observable, unlike
                                // the single-item save used by postAvailability.
                                return localSource.saveWorkshopAvailability(context, availabilties);
                            }
                        }));
    }

    /**
     * Queries the products produced by the given workshop and maps each response to its
     * producedProducts list. If data() were null, the call inside map would throw, and the stream
     * would end in onError.
     */
    public Observable<List<WorkshopProductsQuery.ProducedProduct>> getWorkshopProducts(int workshopID)
    {
        WorkshopProductsQuery.Builder q = WorkshopProductsQuery.builder();
        q.workshopID(workshopID);
        WorkshopProductsQuery query = q.build();

        return RxApollo.from(ApiAccess.getINstance().getApolloClient().query(query))
                .map(new Func1<Response<WorkshopProductsQuery.Data>, List<WorkshopProductsQuery.ProducedProduct>>() {
                    @Override
                    public List<WorkshopProductsQuery.ProducedProduct> call(Response<WorkshopProductsQuery.Data> response) {
                        return response.data().producedProducts();
                    }
                });
    }
}
