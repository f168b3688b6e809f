/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps one server endpoint,
 * relative to the base URL the Retrofit instance is built with, to a typed return. Methods
 * returning Call do nothing until the caller runs execute or enqueue, while the rx Single,
 * Observable and Completable methods send their request only once subscribed. Request bodies come
 * from form fields, multipart parts or an @Body object turned into bytes by the converter
 * registered on the Retrofit instance. Several endpoints have an overload that takes an @Url
 * instead of a fixed path, so one client method serves both the first request and any follow-up
 * URL the caller supplies.
 */
package com.welneza.android.core.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welneza.android.core.models.API;
import com.welneza.android.core.models.AppVersion;
import com.welneza.android.core.models.Certificate;
import com.welneza.android.core.models.Certification;
import com.welneza.android.core.models.Delivery;
import com.welneza.android.core.models.ExternalWipOrder;
import com.welneza.android.core.models.InventoryCheckoutRequest;
import com.welneza.android.core.models.Level;
import com.welneza.android.core.models.LoanRepayment;
import com.welneza.android.core.models.Machine;
import com.welneza.android.core.models.Order;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.models.PolicyDoc;
import com.welneza.android.core.models.Product;
import com.welneza.android.core.models.ProductTechnique;
import com.welneza.android.core.models.RawMaterial;
import com.welneza.android.core.models.Results_Machine;
import com.welneza.android.core.models.SamplingAPIResult;
import com.welneza.android.core.models.SamplingRequest;
import com.welneza.android.core.models.Skill;
import com.welneza.android.core.models.SuccessResponse;
import com.welneza.android.core.models.Survey;
import com.welneza.android.core.models.TotalPayments2017;
import com.welneza.android.core.models.User;
import com.welneza.android.core.models.Vicentry;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.models.WorkshopAvailabilty;
import com.welneza.android.core.models.WorkshopEquipment;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.android.core.models.WorkshopSaleDeduction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Retrofit builds the implementation at runtime from the annotations, so the HTTP verb, path
 * string and parameter annotations are the whole contract. Changing a path, field key or
 * annotation changes what reaches the server, even if no Java caller changes.
 */
public interface SokoApiService {

  @Multipart
  @POST("auth/createuser/")
  Single<JsonElement> createNewUser(@PartMap Map<String ,RequestBody> params ,@Part("is_active") boolean is_active, @Part MultipartBody.Part requestImage);

  @FormUrlEncoded
  @POST("workshop/onboarding/")
  Single<JsonObject> postOnboardingData(@FieldMap Map<String, String> params);

  /**
   * Form-encoded overload of the same endpoint for creating a user without an image. Retrofit
   * throws if the field map holds a null key or value, so callers must drop empty entries first.
   */
  @FormUrlEncoded
  @POST("auth/createuser/")
  Single<JsonElement> createNewUser(@FieldMap Map<String, String> params, @Field("is_active") boolean is_active);

  @GET("workshop/orders/{id}/")
  Single<Order> order(@Path("id") int id);

  /**
   * Sends is_accepted and comment as form fields to the accept path of one order. A null comment
   * is left out of the body instead of being sent as empty.
   */
  @FormUrlEncoded
  @PUT("workshop/orders/{pk}/accept/")
  Observable<Order> accept(@Path("pk") int pk, @Field("is_accepted") boolean isAccepted, @Field("comment") String comment);

  @GET("utils/version/")
  Observable<AppVersion> getLatestVersion();


  @GET("workshop/workshops/")
  Call<API<Workshop>> workshops();

  @GET
  Call<API<Workshop>> workshops(@Url String url);

  @GET("workshop/workshop_artisans/current/")
  Observable<ArrayList<WorkshopLabourer>> getWorkshopLabourers();

  @GET("workshop/orders/active")
  Call<API<Order>> activeOrders();

  @GET
  Call<API<Order>> activeOrders(@Url String url);

  /**
   * The caller builds the raw RequestBody, so its media type and content are chosen outside this
   * interface and are not run through the converter.
   */
  @POST("inventory/stock_request/")
  Single<InventoryCheckoutRequest> createMaterialRequest(@Body RequestBody body);

  /**
   * The workshop id is appended as the query parameter workshop, giving
   * workshop/workshop_availability?workshop=7 for an id of 7.
   */
  @GET("workshop/workshop_availability")
  Observable<List<WorkshopAvailabilty>> getWorkshopAvailabilty(@Query("workshop") int workshopId);

  @GET("auth/user/current/")
  Observable<User> user();

  @GET("workshop/current")
  Observable<Workshop> workshop();

  @GET("purchase/deliveries")
  Call<API<Delivery>> deliveries();

  @GET
  Call<API<Delivery>> deliveries(@Url String url);

  @GET("purchase/workshop/{pk}/deliveries")
  Call<API<Delivery>> workshop_deliveries(@Path("pk") int pk);

  @GET("purchase/deliveries/{id}/")
  Observable<Delivery> delivery(@Path("id") int id);

  /**
   * Takes the id as a String, and Retrofit URL-encodes it into the path; getMachineWithId below
   * reaches the same resource with an int id and no trailing slash.
   */
  @GET("workshop/machines/{id}/")
  Observable<Machine> getMachine(@Path("id") String id);

   @GET("workshop/machines/{machine_id}")
  Observable<Machine> getMachineWithId(@Path("machine_id") int machineId);

  @GET("workshop/orders")
  Call<API<Order>> orders();

  /**
   * The workshop id fills the wid segment, so workshop 12 requests
   * workshop/12/orders/wip/pending/.
   */
  @GET("workshop/{wid}/orders/wip/pending/")
  Call<API<ExternalWipOrder>> getActiveExternalWipOrder(@Path("wid") int workshopId);

  @GET
  Call<API<ExternalWipOrder>> getActiveExternalWipOrder(@Url String url);

  @GET
  Call<API<Order>> orders(@Url String url);

  @GET
  Observable<API<Order>> getOrders(@Url String url);

  /**
   * Same path as orders() with the text added as the search query parameter; Retrofit URL-encodes
   * it, so a space becomes %20.
   */
  @GET("workshop/orders")
  Observable<API<Order>> searchOrders(@Query("search") String query);

  @GET("purchase/orders/wip/workshops/{wid}")
  Call<API<ExternalWipOrder>> getExternalWipOrders(@Path("wid") int workshopId);

  @GET("purchase/deliveries/wip/workshops/{wid}")
  Call<API<Delivery>> getExternalWipDeliveries(@Path("wid") int workshopId);

  @GET("workshop/machines/")
  Observable<ArrayList<Results_Machine>> getLoadedMachines();

  @GET("purchase/orders/wip/{id}")
  Single<Order> getExternalWipOrder(@Path("id") int id);

  @GET
  Call<API<ExternalWipOrder>> getExternalWipOrders(@Url String url);

  /**
   * Completable carries no result: it completes on a 2xx response and signals an error otherwise,
   * so callers learn only success or failure.
   */
  @PATCH("workshop/{wid}/orders/wip/{id}/accept/")
  Completable acceptWipOrder(@Path("wid") int workshopId, @Path("id") int orderId);

  /**
   * Both values go in the form body, not the path, so the order id sent to purchase/order/update
   * is the id field.
   */
  @FormUrlEncoded
  @PUT("purchase/order/update")
  Single<SuccessResponse> updateProgress(@Field("id") int pk, @Field("production_status") String status);

  @GET("product/product/")
  Call<API<Product>> inventory();

  /**
   * The fixed path already holds a query string, and Retrofit adds the page parameter after it,
   * giving ?json=1&page=3 for page 3, resolved against the base URL.
   */
  @GET("?json=1")
  Observable<Object> posts(@Query("page") int page);

  @GET("purchase/project/{pk}/products/")
  Call<API<Object>> project_products(@Path("pk") int pk);

  @GET("purchase/project/{pk}/orders/")
  Call<API<Order>> project_orders(@Path("pk") int pk);

  @GET
  Call<API<Order>> project_orders(@Url String url);

  @GET("payment/payments/{id}/")
  Observable<Payment> payment(@Path("id") int id);

  @GET
  Call<API<Object>> project_products(@Url String url);

  @GET("purchase/workshop/{pk}/orders")
  Call<API<Order>> workshop_orders(@Path("pk") int pk);

  @GET("payment/payments")
  Call<API<Payment>> payments();

  @GET
  Call<API<Payment>> payments(@Url String url);

  @GET("project/projects/")
  Call<API<Object>> projects();

  @GET
  Call<API<Object>> projects(@Url String url);

  @GET("payment/payments")
  Call<API<Payment>> payments(@Query("paid_after") String paid_after, @Query("paid_before") String paid_before);

  @GET("workshop/machine/current/")
  Call<API<Machine>> machines();

  @GET
  Call<API<Machine>> machines(@Url String url);

  @FormUrlEncoded
  @POST("workshop/create/")
  Call<Object> createWorkshop(@FieldMap Map<String, String> params);

  /**
   * Uses a callback parameter and a void return instead of a Call or rx type like every other
   * method here.
   */
  @GET("tasks/")
  void tasks(@Query("page") int page, Callback<API<Object>> callback);

  @GET("payment/workshop/{pk}/payments")
  Call<API<Payment>> workshop_payments(@Path("pk") int pk);

  @GET("payment/project/{pk}/payments/")
  Call<API<Payment>> project_payments(@Path("pk") int pk);

  /**
   * The bare int is serialized by the converter as the whole request body, not as a form field or
   * JSON object.
   */
  @POST("workshop/addskill/")
  Observable<Skill> addArtisanSkill(@Body int skill);

  /**
   * Observable<Void> means the response body is ignored; subscribers get completion or an error.
   */
  @DELETE("workshop/addskill/{skill_id}/")
  Observable<Void> deleteArtisanSkill(@Path("skill_id") int skillid);

  @DELETE("workshop/workshop_artisans/{artisan_id}/skills")
  Observable<Void> clearSkills(@Path("artisan_id") int skillid);

  @DELETE("workshop/addartisan/{artisan_id}/")
  Observable<Void> deleteArtisan(@Path("artisan_id") int artisan_id);


  @GET("report/reports")
  Observable<API<Object>> reports();

  @GET("workshop/createworkshop/{workshop_id}/")
  Observable<JsonElement> checkWorkshopApproval(@Path("workshop_id") int workshopId);

  /**
   * The map is serialized by the converter into the request body, so its keys become the field
   * names the server sees.
   */
  @POST("surveys/surveycheck/")
  Single<JsonObject> checkIfSurveyDone(@Body HashMap<String, Object> body);

  @GET("surveys/survey")
  Observable<List<Survey>> getSurveys();

  @POST("surveys/workshopsurveyresponse/")
  Completable postAnswers(@Body RequestBody body);

  /**
   * Form and multipart overloads of the same PUT; the multipart one also uploads a list of file
   * parts. Both expect the server to answer with a value the converter can read as an Integer.
   */
  @FormUrlEncoded
  @PUT("workshop/createworkshop/{shop_id}/")
  Observable<Integer> createNewWorkshop(@Path("shop_id") int id, @FieldMap Map<String, String> params);

  @Multipart
  @PUT("workshop/createworkshop/{shop_id}/")
  Observable<Integer> createNewWorkshop(@Path("shop_id") int id, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

  @Multipart
  @POST("workshop/addartisan/")
  Observable<JsonElement> addNewArtisanWithPic(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part requestImage);

  /**
   * This form variant POSTs to a path without a trailing slash, while the multipart overload below
   * PUTs to the slash-terminated path.
   */
  @FormUrlEncoded
  @POST("workshop/addartisan/{artisan_id}")
  Observable<JsonElement> editArtisan(@Path("artisan_id") int artisan_id, @FieldMap Map<String, String> params);

  @Multipart
  @PUT("workshop/addartisan/{artisan_id}/")
  Observable<JsonElement> editArtisan(@Path("artisan_id") int artisan_id, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part image);

  /**
   * Two overloads update the same artisan record; this one also sends payment_period, the next one
   * omits that field entirely.
   */
  @FormUrlEncoded
  @PUT("workshop/createartisan/{artisan_id}/")
  Observable<Void> updateArtisan(@Path("artisan_id") int artisan_id, @Field("national_id") String nationalId,@Field("payment_period") String payment_period,
                                                   @Field("date_of_birth") String dateOfBirth, @Field("job_type")String jobTitle,
                                                   @Field("wages")String basicSalary, @Field("role")String role, @Field("is_owner") boolean is_owner );

  @FormUrlEncoded
  @PUT("workshop/createartisan/{artisan_id}/")
  Observable<Void> updateArtisan(@Path("artisan_id") int artisan_id, @Field("national_id") String nationalId,@Field("date_of_birth") String dateOfBirth, @Field("job_type") String jobTitle, @Field("wages") String basicSalary,@Field("role") String role, @Field("is_owner") boolean is_owner );

  @GET("purchase/vicentries/{id}/view")
  Observable<List<Vicentry>> getVicentriesForOrder(@Path("id") int order_id);

  @FormUrlEncoded
  @PUT("auth/createuser/{user_id}/")
  Observable<JsonElement> updatePhone(@Path("user_id") int user_id, @Field("phone") String phone);

    /**
     * Multipart counterpart of updatePhone that sends the map entries, an image part and is_active
     * together to the same user path.
     */
    @Multipart
    @PUT("auth/createuser/{user_id}/")
    Observable<JsonElement> updatePhone(@Path("user_id") int user_id,@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part image, @Part("is_active") boolean is_active);

  @FormUrlEncoded
  @PUT("workshop/addskill/")
  Observable<JsonElement> addArtisanskill(@Field("artisan") int artisan,@Field("skill") int skill,@Field("rating") int rating,@Field("level") String level);

  /**
   * The entry id fills the path and the quantity, product and purchase order are form fields;
   * submitVicentries below POSTs the same fields to create a new entry.
   */
  @FormUrlEncoded
  @PUT("purchase/vicentry/{id}/")
  Observable<Vicentry> updateQty(@Path("id") Integer id, @Field("quantity_submitted") int quantitySubmitted, @Field("po_product") int productId, @Field("purchase_order") int purchaseOrderId);

    @FormUrlEncoded
    @POST("workshop/createmachine/")
    Observable<JsonElement> saveAddedWorkshopEquipment(@Field("machine")int machine, @Field("workshop")int workshop, @Field("quantity")String quantity);

  @FormUrlEncoded
  @POST("purchase/vicentry/")
  Observable<Vicentry> submitVicentries(@Field("quantity_submitted") int quantity, @Field("po_product") int productId,  @Field("purchase_order") int poId);

  @GET("payment/payments_2017/{workshop_id}/")
  Observable<TotalPayments2017> get2017WorkshopPayments(@Path("workshop_id") Integer wId);

  /**
   * The cost float is written as form text through the value's string conversion, so 12.5f is sent
   * as 12.5.
   */
  @POST("workshop/machine/create/")
  @FormUrlEncoded
  Observable<JsonElement> createNewMachine(@Field("name") String name,
                                           @Field("description") String description,
                                           @Field("quantity") int quantity,
                                           @Field("cost") float cost);
    @GET("workshop/machine/current/")
    Observable<ArrayList<WorkshopEquipment>> getWorkshopEquipment();

    /**
     * Takes the equipment id as a String and URL-encodes it into the path segment.
     */
    @DELETE("workshop/machine/{id}/delete/")
    Observable<Object> deleteWorkshopEquipment(@Path("id") String id);

  /**
   * The request body is caller-built, and the fixed query flag is_sampling_allocation=true is part
   * of the path string.
   */
  @POST("project/workshopproductionallocation/?is_sampling_allocation=true")
  Single<SamplingRequest> sendSamplingRequest(@Body RequestBody body);

  /**
   * Retrofit appends workshop_id after the fixed is_request=true, giving
   * ?is_request=true&workshop_id=4 for workshop 4.
   */
  @GET("project/workshopproductionallocation/?is_request=true")
  Observable<List<SamplingRequest>> getSamplingRequest(@Query("workshop_id") int workshopId);

    @POST("workshop/addartisan/")
    @FormUrlEncoded
    Observable<JsonElement> addNewArtisan(@FieldMap Map<String,String> data);

    /**
     * Form keys differ from the Java parameter names: fcmTocken is sent as name, workshop_id as
     * workshop_code, and workshop_code as code. The annotations decide what the server receives.
     */
    @FormUrlEncoded
    @POST("comtool/devices/")
    Completable registerDevice(@Field("name") String fcmTocken,
                               @Field("phone_number") String phone,
                               @Field("dev_os") String devOS,
                               @Field("is_active") boolean is_active,
                               @Field("workshop_code") String workshop_id,
                               @Field("user") String user,
                               @Field("reg_token") String reg_token,
                               @Field("code") String workshop_code);


  @GET("product/product_techniques")
  Observable<List<ProductTechnique>> getProductTechniques();

  @POST("finance/asset_request/")
  Completable applyAssetFinance(@Body RequestBody body);

  /**
   * Issues a GET to a path containing delete, so the removal is driven by this request's path, not
   * by the HTTP verb.
   */
  @GET("workshop/workshop_labourers/delete/{id}")
  Observable<Object> deleteWorkshopLabourer(@Path("id") String artisan_id);

  /**
   * Every value is sent as a form string, including the workshop id and wages; a null argument is
   * left out of the body.
   */
  @FormUrlEncoded
  @POST("workshop/workshop_labourers/submit/")
  Observable<WorkshopLabourer> saveWorkshopLabourer(@Field("workshop")String workshop, @Field("first_name")String first_name, @Field("last_name")String last_name, @Field("wages")String wages,
                                                    @Field("phone_number")String phone, @Field("gender")String gender, @Field("job_type")String jobType);

  /**
   * Updates address the labourer through the id form field, not through the path.
   */
  @FormUrlEncoded
  @PUT("workshop/workshop_labourers/update/")
  Observable<WorkshopLabourer> updateWorkshopLabourer(@Field("id")String id, @Field("first_name")String first_name, @Field("last_name")String last_name, @Field("wages")String wages,
                                                       @Field("phone_number")String phone, @Field("gender")String gender, @Field("job_type")String jobType);

  @PUT("finance/asset_request/{request_id}/cancel/")
  Completable cancelAssetRequest(@Path("request_id") int id);


    /**
     * Paging is driven by the page and limit query values, so page 2 with limit 20 sends
     * ?page=2&limit=20.
     */
    @GET("sampling/artisan/products/")
    Call<SamplingAPIResult> getSamplingProducts(@Query("page") int page, @Query("limit") int limit);

  @GET("payment/workshop/sale_payments/")
  Observable<List<WorkshopSaleDeduction>> getWorkshopSales();

  @GET("inventory/stock_request")
  Observable<List<RawMaterial>> getMaterialList();

  @GET("workshop/certification/{pk}")
  Observable<Certification> workshopCertification(@Path("pk") int pk);

  @GET("workshop/certificates/")
  Observable<ArrayList<Certificate>> workshopCertificates();

  @GET("finance/repayments/")
  Observable<List<LoanRepayment>> loanRepayments();

  @GET("workshop/level")
  Observable<ArrayList<Level>> workshopLevels();

  @GET("workshop/policydoc/")
  Observable<List<PolicyDoc>> getDocs();

  /**
   * Posts one signing record linking a workshop id and a policy id with the is_signed flag.
   */
  @FormUrlEncoded
  @POST("workshop/policysigning/")
  Completable signDoc(@Field("workshop") int workshopId, @Field("policy") int docId, @Field("is_signed") boolean is_signed);

  /**
   * Latitude and longitude are written as decimal text in the form body together with the three
   * place descriptors.
   */
  @FormUrlEncoded
  @POST("workshop/location/")
  Completable updateLocation(@Field("latitude") double latitude, @Field("longitude") double longitude,
      @Field("place_identity") String place_identity, @Field("primary_area") String primary_area,
      @Field("secondary_area") String secondary_area);

  @GET("project/seasonality")
  Observable<List<Object>> getSeasonData();

  @FormUrlEncoded
  @POST("auth/userfeedback/")
  Completable postFeedback(@Field("feedback_by") int userId, @Field("message") String message);

  /**
   * Argument order does not matter to Retrofit: the version code becomes a form field and the id
   * fills the path segment.
   */
  @FormUrlEncoded
  @PUT("workshop/app_version/post/{workshop_id}/")
  Completable postAppversion(@Field("app_version") int versionCode, @Path("workshop_id") int id);

  /**
   * Posts a caller-built body and expects the created availability record back as one Single
   * value.
   */
  @POST("workshop/workshop_availability/")
  Single<WorkshopAvailabilty> postAvailability(@Body RequestBody body);

  @FormUrlEncoded
  @GET("purchase/vicentry/{vic_id}")
  Observable<Vicentry> getVicEntryWithId(@Path("vic_id") int vic_id);

  @FormUrlEncoded
  @GET("purchase/vicentry/")
  Observable<List<Vicentry>> getVicentriesForAll();
}
