/*
 * Declares the ticket-service REST endpoints for Retrofit: the current user, ticket creation and
 * search, and the articles of a ticket. The create calls take a ready-made JSON RequestBody, so
 * serialization stays with the caller.
 */
package com.welneza.android.core.feedback.api;

import com.welneza.android.core.feedback.api.model.Article;
import com.welneza.android.core.feedback.api.model.Ticket;
import com.welneza.android.core.feedback.api.model.ZammadUser;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Single;

public interface ZammadApiService {

    @GET("v1/users/me")
    Single<ZammadUser> getUserDetails();


    @POST("v1/tickets")
    Single<Ticket> createTicket(@Body RequestBody ticket);

    /**
     * Each map entry becomes a URL query parameter, such as the query and expand pair built by the
     * data manager.
     */
    @GET("v1/tickets/search")
    Observable<List<Ticket>> getTickets(@QueryMap HashMap<String, String> queryParameters);


    @GET("v1/ticket_articles/by_ticket/{ticket_id}")
    Observable<List<Article>> getTicketArticles(@Path("ticket_id") int ticketId);

    @POST("v1/ticket_articles/")
    Single<Article> createTicketArticle(@Body RequestBody article);
}
