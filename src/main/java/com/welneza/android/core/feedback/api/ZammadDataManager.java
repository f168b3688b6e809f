/*
 * Wraps the ticket API with a local SokoDb cache. Reads use concat to emit the stored copy first
 * and then the server copy, and each server result is saved before it is emitted, so getTickets
 * and getTicketArticles deliver two lists per subscription. Writes serialize a model to JSON
 * inside a deferred callable, post it, and store the server's reply. The single shared instance is
 * created by init, which must run before getInstance is used.
 */
package com.welneza.android.core.feedback.api;

import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.feedback.api.model.Article;
import com.welneza.android.core.feedback.api.model.Ticket;
import com.welneza.android.core.feedback.api.model.ZammadUser;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Func1;

public class ZammadDataManager {
    /**
     * Null until init runs. Each init call replaces it with a new manager and a new API service.
     */
    private static ZammadDataManager INSTANCE = null;

    private ZammadApiService zammadApiService = null;
    private SokoDb sokoDb = null;

    private ZammadDataManager(String apiKey, SokoDb sokoDB) {
        // The service is built once per instance from the API key given to init.
        this.zammadApiService = ZammadApi.getInstance().buildService(apiKey);
        this.sokoDb = sokoDB;
    }

    public static void init(String apiKey, SokoDb sokoDB) {
        INSTANCE = new ZammadDataManager(apiKey, sokoDB);
    }

    public static ZammadDataManager getInstance() {
        return INSTANCE;
    }


    // Zammad User

    private Observable<ZammadUser> getUserDetails() {
        // Emits the stored user first, then the server user after saving it. The filter drops a
        // null read from the database. concat subscribes to the network part only after the local
        // part completes, so a caller using first() makes no request when a stored user exists.
        return Observable.concat(
                Observable.fromCallable(new Callable<ZammadUser>() {
                    @Override
                    public ZammadUser call() throws Exception {
                        return sokoDb.getZammadUser();
                    }
                }).filter(new Func1<ZammadUser, Boolean>() {
                    @Override
                    public Boolean call(ZammadUser zammadUser) {
                        return zammadUser != null;
                    }
                }),

                zammadApiService.getUserDetails().toObservable().flatMap(new Func1<ZammadUser, Observable<ZammadUser>>() {
                    @Override
                    public Observable<ZammadUser> call(final ZammadUser zammadUser) {
                        // The save runs when the chain is subscribed and before the user is passed
                        // on. If the save throws, the chain errors instead of emitting.
                        return Completable.fromAction(new Action0() {
                            @Override
                            public void call() {
                                sokoDb.saveZammadUser(zammadUser);
                            }
                        }).andThen(Observable.just(zammadUser));
                    }
                })
        );
    }


    // Tickets

    public Single<Ticket> createTicket(final Article article) {
        // Building the body inside fromCallable delays JSON conversion until subscription and
        // turns a Gson failure into an error of the Single. The title is copied from the article
        // subject, so an article with subject "Bug" gives a ticket titled "Bug" that carries that
        // article.
        return Single.fromCallable(new Callable<RequestBody>() {
            @Override
            public RequestBody call() {
                Ticket ticket = new Ticket();
                ticket.setArticle(article);
                ticket.setTitle(article.getSubject());

                return RequestBody.create(MediaType.parse("application/json"), ApiAccess.getINstance().getGson().toJson(ticket));
            }
        }).flatMap(new Func1<RequestBody, Single<Ticket>>() {
            @Override
            public Single<Ticket> call(RequestBody ticket) {
                return zammadApiService.createTicket(ticket);
            }
        })
                .flatMap(new Func1<Ticket, Single<Ticket>>() {
                    @Override
                    public Single<Ticket> call(final Ticket ticket) {
                        // The ticket returned by the server, not the request, is saved locally and
                        // then emitted.
                        return Completable.fromAction(new Action0() {
                            @Override
                            public void call() {
                                sokoDb.saveTicket(ticket);
                            }
                        }).andThen(Single.just(ticket));
                    }
                });
    }

    /**
     * Serializes the article as it is, so any fields set on it, such as ticketId, go to the
     * server. Completes once the server's reply has been stored, and the reply itself is not
     * passed on.
     */
    public Completable createTicketArticle(final Article article) {
        return Single.fromCallable(new Callable<RequestBody>() {
            @Override
            public RequestBody call() {
                return RequestBody.create(MediaType.parse("application/json"), ApiAccess.getINstance().getGson().toJson(article));
            }
        }).flatMap(new Func1<RequestBody, Single<Article>>() {
            @Override
            public Single<Article> call(RequestBody article) {
                return zammadApiService.createTicketArticle(article);
            }
        }).flatMapCompletable(new Func1<Article, Completable>() {
            @Override
            public Completable call(final Article article) {
                return Completable.fromAction(new Action0() {
                    @Override
                    public void call() {
                        sokoDb.saveTicketArticle(article);
                    }
                });
            }
        });
    }

    /**
     * first() takes the stored user when there is one and otherwise the user fetched from the
     * server. For example, user id 42 gives the query "customer_id:42" with expand "true".
     */
    private Observable<List<Ticket>> getRemoteTkts() {
        return getUserDetails().first().flatMap(new Func1<ZammadUser, Observable<List<Ticket>>>() {
            @Override
            public Observable<List<Ticket>> call(ZammadUser zammadUser) {
                HashMap<String, String> params = new HashMap<>();
                params.put("query", "customer_id:" + zammadUser.getId().toString());
                params.put("expand", "true");

                return zammadApiService.getTickets(params);
            }
        });
    }

    /**
     * The stored list is delivered before the request is made. If the request fails, the error
     * follows that list, and nothing more is saved.
     */
    public Observable<List<Ticket>> getTickets() {
        return Observable.concat(
                Observable.fromCallable(new Callable<List<Ticket>>() {
                    @Override
                    public List<Ticket> call() throws Exception {
                        return sokoDb.getTickets();
                    }
                }),
                getRemoteTkts().flatMap(new Func1<List<Ticket>, Observable<List<Ticket>>>() {
                    @Override
                    public Observable<List<Ticket>> call(final List<Ticket> tickets) {
                        return Completable.fromAction(new Action0() {
                            @Override
                            public void call() {
                                sokoDb.saveTickets(tickets);
                            }
                        }).andThen(Observable.just(tickets));
                    }
                })
        );
    }


    // Articles

    public Observable<List<Article>> getTicketArticles(final int ticketID) {
        // Uses the same cache-then-network pattern for one ticket id. The network request is made
        // on every subscription, even when stored articles exist.
        return Observable.concat(
                Observable.fromCallable(new Callable<List<Article>>() {
                    @Override
                    public List<Article> call() throws Exception {
                        return sokoDb.getTicketArticles(ticketID);
                    }
                }),

                zammadApiService.getTicketArticles(ticketID).flatMap(new Func1<List<Article>, Observable<List<Article>>>() {
                    @Override
                    public Observable<List<Article>> call(final List<Article> articles) {
                        return Completable.fromAction(new Action0() {
                            @Override
                            public void call() {
                                sokoDb.saveTicketArticles(articles);
                            }
                        }).andThen(Observable.just(articles));
                    }
                })
        );
    }


}
