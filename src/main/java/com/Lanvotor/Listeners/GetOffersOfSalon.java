/*
 * Loads a salon's promotions from a web API on a background thread and shows up to two of them in
 * offer cards that SalonProfileFragment holds as static views. The constructor stores the salon id
 * and onPreExecute builds a URL from it. doInBackground sends a GET with a date-based Token header
 * and returns the raw body as a string. onPostExecute runs on the main thread: it turns that body
 * into Promotion objects through getPromotionsFromJSON, fills the cards, and attaches click
 * handlers that open OfferProfileTabFragment through the static OfferProfileTabFragment.promotion
 * field. The fragment's static card views must already be inflated when the task finishes.
 */
package com.Lanvotor.Listeners;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.OfferProfileTabFragment;
import com.Lanvotor.Fragments.SalonProfileFragment;
import com.Lanvotor.Model.Promotion;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String parameters passed to execute are ignored; every input comes from the id given to the
 * constructor.
 */
public class GetOffersOfSalon extends AsyncTask<String, Void, String> {
    /**
     * Set in onPreExecute and read only by performGetCall; it stays null if the id makes a
     * malformed URL.
     */
    private URL url;
    /**
     * Appended as-is to the request path, so a null id becomes the literal path segment "null".
     */
    private String id;

    // Takes the id of the salon whose offers are loaded
    public GetOffersOfSalon(String id) {
        this.id = id;
    }

    // Builds the request URL before the background call runs.
    @Override
    protected void onPreExecute() {
        try {
            // String concatenation puts the id straight into the path without encoding, so
            // characters such as spaces or slashes go through unchanged.
            url = new URL("http://www.salonoffers.example/api/Promotion/GetByCompany/" + id);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... param) {
        // Starts as an empty string and is only ever replaced by a non-null string, so
        // onPostExecute always gets a non-null response and can call contains on it.
        String sresponse = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet("http://www.salonoffers.example/api/Promotion/GetByCompany/" + id);

            httpGet.setHeader("Content-Type", "application/json ; charset=UTF-8");
            httpGet.setHeader("Accept", "application/json");

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            // The date is formatted as day/month/year with an English locale, so the digits do not
            // depend on the device's language setting.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());
            // The Token header is whatever UserCredntial's MD5 method returns for today's
            // formatted date, and the same date string goes out in R-time. The request therefore
            // carries a value that changes once per day.
            String Token = UserCredntial.getInstance().MD5(formattedDate);
            httpGet.addHeader("Token", Token);
            httpGet.addHeader("R-time", formattedDate);


            // This call blocks, which is why it runs here in doInBackground off the main thread.
            HttpResponse response = httpClient.execute(httpGet);

            InputStream inputStream = response.getEntity().getContent();

            // The placeholder text "Did not work!" is not valid JSON, so getPromotionsFromJSON
            // will return an empty list for it and no cards change.
            if (inputStream != null)
                sresponse = convertInputStreamToString(inputStream);
            else
                sresponse = "Did not work!";
            Log.w("QueingSystem", sresponse + "");
        } catch (Exception e) {
            // Any network or read failure ends up here and leaves sresponse at whatever it held,
            // usually the empty string. The empty string then parses as no promotions.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }

        return sresponse;
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so line breaks are
     * dropped. Text is decoded with the platform default charset. An IOException from reading goes
     * to the caller's catch before the stream is closed.
     */
    private static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream));
        String line = "";
        String result = "";
        // Each += builds a new string. This is fine for small replies but grows quadratically with
        // the number of lines.
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        inputStream.close();
        return result;
    }

    /**
     * Same contract as doInBackground but uses performGetCall with the url field. Any exception is
     * swallowed and the empty string is returned.
     */
    protected String doInBackgroundOld(String... param) {
        String response = "";
        try {
            response = performGetCall();
        } catch (Exception x) {

        }
        return response;
    }

    /**
     * Expects the body to be a top-level JSON array of objects. Each element is mapped to a
     * Promotion in array order, so index 0 becomes the first card and index 1 the second.
     */
    private ArrayList<Promotion> getPromotionsFromJSON(String json) {
        ArrayList<Promotion> promotions = new ArrayList<>();
        try {
            // A body that is not an array, including "" or an object such as an authorization
            // error, throws here and yields an empty list.
            JSONArray jsonObjectsArray = new JSONArray(json);
            for (int i = 0; i < jsonObjectsArray.length(); i++) {
                JSONObject jsonObject = jsonObjectsArray.getJSONObject(i);
                Gson gson = new Gson();
                // Each element is serialized back to text and then mapped by Gson. A Gson mapping
                // error is not a JSONException, so it passes through to onPostExecute's Throwable
                // catch instead of being handled below.
                Promotion promotion = gson.fromJson(jsonObject.toString(), Promotion.class);
                promotions.add(promotion);
            }
        } catch (JSONException e) {
            // If an element in the middle of the array fails, for example element 2 of 4 is not an
            // object, the promotions already added are kept and returned.
            e.printStackTrace();

        }
        return promotions;
    }

    /**
     * Uses HttpURLConnection with the URL built in onPreExecute instead of the Apache client. On
     * success or error it returns the body text, and on an exception it returns whatever was read
     * so far, usually "".
     */
    private String performGetCall() {
        HttpURLConnection conn = null;
        String response = "";
        try {


            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            // Both timeouts are 151000 ms, which is just over two and a half minutes each.
            conn.setReadTimeout(151000 /* milliseconds */);
            conn.setConnectTimeout(151000 /* milliseconds */);
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("User-agent", "mozilla");

            int responseCode = conn.getResponseCode();

            String line = "";
            // For any status other than 200 the server's error body is read instead, so the caller
            // gets the error text rather than an empty string.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            } else {
                InputStream is = new BufferedInputStream(conn.getInputStream());
                try {
                    // Decodes as UTF-8 with a reader buffer of only 8 characters. The lines are
                    // appended without separators.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();

                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    is.close();
                    response = sb.toString();
                } catch (Exception e) {
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            assert conn != null;
            // Runs after either branch so the connection is released even when reading fails.
            conn.disconnect();
        }
        return response;
    }

    // This is a function that we are overriding from AsyncTask. It is used to
    // handle the return JSON object.
    @Override
    protected void onPostExecute(String response) {

        // The background work has already finished when this runs, so cancelling here only marks
        // the task as cancelled.
        cancel(true);

        String Auth = "Authorization has been denied";

        // A body that contains this exact denial text skips all card updates and leaves the
        // profile as it was.
        if (!response.contains(Auth)) {


            try {

                // An empty list, whether from no offers or from an unparseable body, matches
                // neither branch below. In that case no card visibility or content is changed.
                ArrayList<Promotion> promotions = getPromotionsFromJSON(response);

                Promotion offer;
                // Two or more offers fill both cards with the first two items, and any further
                // items are ignored.
                if (promotions.size() > 1) {
                    offer = promotions.get(0);
                    Promotion offer2 = promotions.get(1);
                    // If SalonProfileFragment's static cards are not set yet, this throws and the
                    // Throwable catch at the end only logs it.
                    SalonProfileFragment.firstOfferCard.setVisibility(View.VISIBLE);
                    SalonProfileFragment.secondOfferCard.setVisibility(View.VISIBLE);


                    // Views are looked up inside each card by the same ids, so both cards must use
                    // the same layout.
                    SelectableRoundedImageView salon_image_card = (SelectableRoundedImageView) SalonProfileFragment.firstOfferCard.findViewById(R.id.image3);
                    TextView price = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.price);
                    TextView old_price = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.old_price);
                    TextView description = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.description);
                    TextView name_salon = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.name_salon);
                    TextView rate = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.rate);
                    TextView remain_day = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.remain_day);


                    // These labels are a second set of price, percentage and deadline views in the
                    // card layout, filled alongside the ones above.
                    TextView lblNsbeh = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lbl);
                    TextView lblEndAt = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lblEndAt);
                    TextView salonname = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lblSalonName);
                    TextView oldPrice = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.old_price1);
                    TextView newPrice = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lblPrice);
                    LinearLayout priceLayot = (LinearLayout) SalonProfileFragment.firstOfferCard.findViewById(R.id.layotPrice);
                    CardView discountlayout = (CardView) SalonProfileFragment.firstOfferCard.findViewById(R.id.layoutDiscount);
                    TextView discountValue = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lblDiscountValue);
                    TextView lblDiscountValueTitle = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lblDiscountValueTitle);

                    double nsbeh;

                    // A non-zero discount shows only the discount value, written as "%" followed
                    // by the number, and hides the price and discount panels. A zero discount does
                    // the reverse. A null discount throws here and is caught below.
                    if (offer.getDiscount().intValue() != 0) {
                        discountlayout.setVisibility(View.GONE);
                        priceLayot.setVisibility(View.GONE);
                        discountValue.setVisibility(View.VISIBLE);
                        discountValue.setText("%" + offer.getDiscount());
                        lblDiscountValueTitle.setVisibility(View.VISIBLE);
                    } else {
                        discountlayout.setVisibility(View.VISIBLE);
                        priceLayot.setVisibility(View.VISIBLE);
                        discountValue.setVisibility(View.GONE);
                        lblDiscountValueTitle.setVisibility(View.GONE);
                    }

                    description.setText(offer.getDescriptionA());
                    name_salon.setText(offer.getCompanyNameA());

                    // Percentage saved is (old price minus new price) divided by old price, times
                    // 100. For example, old 200 and new 150 give 50 / 200 * 100 = 25. A new price
                    // of 0 or less is shown as 100.
                    nsbeh = offer.getPromotionOldPrice() - offer.getPromotionPrice();
                    if (offer.getPromotionPrice() > 0)
                        nsbeh = (nsbeh / offer.getPromotionOldPrice()) * 100;
                    else
                        nsbeh = 100;
                    // A new price above the old one gives a negative value and is clamped to 0.
                    // For example, old 100 and new 120 give -20, which is shown as 0. Old 0 with a
                    // positive new price gives negative infinity, which also becomes 0.
                    if (nsbeh < 0)
                        nsbeh = 0;

                    // The cast truncates toward zero, so 33.3 is shown as 33%.
                    rate.setText((int) nsbeh + "" + "%");
                    newPrice.setText((int) offer.getPromotionPrice() + "  " + "ريال ");
                    oldPrice.setText(((int) offer.getPromotionOldPrice()) + "");
                    // Prices are truncated to whole numbers, and each text ends with a fixed
                    // Arabic word after two spaces.
                    remain_day.setText(offer.getPromotionDeadlineDay() + "  " + "يوم ");

                    lblNsbeh.setText((int) nsbeh + "" + "%");
                    salonname.setText(offer.getCompanyNameA());
                    lblEndAt.setText("ينتهي بعد " + offer.getPromotionDeadlineDay() + "  " + "يوم ");
                    // A deadline of 0 days hides the end-date label. Nothing here sets it back to
                    // visible.
                    if (offer.getPromotionDeadlineDay() == 0) {
                        lblEndAt.setVisibility(View.GONE);
                    }

                    salon_image_card.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    salon_image_card.setCornerRadiiDP(20, 20, 0, 0);
                    // An empty image field, or one that holds the text "null", uses the bundled
                    // default picture. Otherwise Picasso loads the URL and shows the same default
                    // while loading and on error.
                    if (offer.getPromotionImage().isEmpty() || offer.getPromotionImage().equals("null")) {
                        salon_image_card.setImageResource(R.drawable.default_promoitem1);
                    } else
                        Picasso.with(MainActivity.context).load(offer.getPromotionImage())
                                .placeholder(R.drawable.default_promoitem1)
                                .error(R.drawable.default_promoitem1).into(salon_image_card);

                    // offer is assigned in more than one branch, so it is not effectively final
                    // and the listener needs this final copy.
                    final Promotion o = offer;
                    SalonProfileFragment.firstOfferCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Navigation happens only when UserCredntial reports a connection.
                            // Otherwise a custom toast with a fixed Arabic message is shown.
                            if (UserCredntial.getInstance().isConnected()) {

                                // The chosen promotion is passed through a static field that is
                                // set before the fragment is created and shown. The field holds
                                // only the most recently tapped offer.
                                OfferProfileTabFragment.promotion = o;
                                Fragment fragment = new OfferProfileTabFragment();
                                FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                                transaction.replace(R.id.containerView, fragment, "OfferProfileTabFragment");
                                transaction.addToBackStack("OfferProfileTabFragment").commit();
                                // Runs the committed replace right away instead of waiting for the
                                // main thread to process it.
                                Utils.getInstance().getFragmentManager().executePendingTransactions();


                            } else {
                                String text = "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا";
                                ToastOverride.displayCustomToast(MainActivity.context, text, "").show();
                            }
                        }
                    });

                    // The second card is filled the same way as the first, using offer2.
                    SelectableRoundedImageView salon_image_card1 = (SelectableRoundedImageView) SalonProfileFragment.secondOfferCard.findViewById(R.id.image3);
                    TextView price1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.price);
                    TextView old_price1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.old_price);
                    TextView description1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.description);
                    TextView name_salon1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.name_salon);
                    TextView rate1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.rate);
                    TextView remain_day1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.remain_day);
                    TextView oldPrice1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.old_price1);
                    TextView newPrice1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.lblPrice);

                    TextView lblNsbeh1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.lbl);
                    TextView lblEndAt1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.lblEndAt);
                    TextView salonname1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.lblSalonName);

                    LinearLayout priceLayot1 = (LinearLayout) SalonProfileFragment.secondOfferCard.findViewById(R.id.layotPrice);
                    CardView discountlayout1 = (CardView) SalonProfileFragment.secondOfferCard.findViewById(R.id.layoutDiscount);
                    TextView discountValue1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.lblDiscountValue);
                    TextView lblDiscountValueTitle1 = (TextView) SalonProfileFragment.secondOfferCard.findViewById(R.id.lblDiscountValueTitle);

                    if (offer2.getDiscount().intValue() != 0) {
                        discountlayout1.setVisibility(View.GONE);
                        priceLayot1.setVisibility(View.GONE);
                        discountValue1.setVisibility(View.VISIBLE);
                        discountValue1.setText("%" + offer2.getDiscount());
                        lblDiscountValueTitle1.setVisibility(View.VISIBLE);
                    } else {
                        discountlayout1.setVisibility(View.VISIBLE);
                        priceLayot1.setVisibility(View.VISIBLE);
                        discountValue1.setVisibility(View.GONE);
                        lblDiscountValueTitle1.setVisibility(View.GONE);
                    }


                    description1.setText(offer2.getDescriptionA());
                    name_salon1.setText(offer2.getCompanyNameA());


                    // Same percentage rule as the first card, reusing nsbeh. For example, old 80
                    // and new 60 give 20 / 80 * 100 = 25.
                    nsbeh = offer2.getPromotionOldPrice() - offer2.getPromotionPrice();
                    if (offer2.getPromotionPrice() > 0)
                        nsbeh = (nsbeh / offer2.getPromotionOldPrice()) * 100;
                    else
                        nsbeh = 100;
                    if (nsbeh < 0)
                        nsbeh = 0;


                    rate1.setText((int) nsbeh + "" + "%");
                    newPrice1.setText((int) offer2.getPromotionPrice() + "  " + "ريال ");
                    oldPrice1.setText(((int) offer2.getPromotionOldPrice()) + "");
                    remain_day1.setText(offer2.getPromotionDeadlineDay() + "  " + "يوم ");

                    lblNsbeh1.setText((int) nsbeh + "" + "%");
                    salonname1.setText(offer2.getCompanyNameA());
                    lblEndAt1.setText("ينتهي بعد " + offer2.getPromotionDeadlineDay() + "  " + "يوم ");
                    if (offer2.getPromotionDeadlineDay() == 0) {
                        lblEndAt1.setVisibility(View.GONE);
                    }


                    salon_image_card1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    salon_image_card1.setCornerRadiiDP(20, 20, 0, 0);
                    if (offer2.getPromotionImage().isEmpty() || offer2.getPromotionImage().equals("null")) {
                        salon_image_card1.setImageResource(R.drawable.default_promoitem1);
                    } else
                        Picasso.with(MainActivity.context).load(offer2.getPromotionImage())
                                .placeholder(R.drawable.default_promoitem1)
                                .error(R.drawable.default_promoitem1).into(salon_image_card1);
                    // offer2 is assigned once, so the listener can capture it directly without a
                    // final copy.
                    SalonProfileFragment.secondOfferCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (UserCredntial.getInstance().isConnected()) {

                                OfferProfileTabFragment.promotion = offer2;
                                Fragment fragment = new OfferProfileTabFragment();
                                FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                                transaction.replace(R.id.containerView, fragment, "OfferProfileTabFragment");
                                transaction.addToBackStack("OfferProfileTabFragment").commit();
                                Utils.getInstance().getFragmentManager().executePendingTransactions();


                            } else {
                                String text = "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا";
                                ToastOverride.displayCustomToast(MainActivity.context, text, "").show();
                            }
                        }
                    });

                    // last_offer is made visible only after both cards are filled, so an exception
                    // earlier in this branch leaves it unchanged.
                    SalonProfileFragment.last_offer.setVisibility(View.VISIBLE);


                }
                // Exactly one offer fills only the first card. Here last_offer is shown before the
                // card is filled, and the second card's visibility is left as it was.
                if (promotions.size() == 1) {
                    SalonProfileFragment.last_offer.setVisibility(View.VISIBLE);
                    offer = promotions.get(0);


                    double nsbeh;
                    SalonProfileFragment.firstOfferCard.setVisibility(View.VISIBLE);


                    SelectableRoundedImageView salon_image_card = (SelectableRoundedImageView) SalonProfileFragment.firstOfferCard.findViewById(R.id.image3);
                    TextView price = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.price);
                    TextView old_price = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.old_price);
                    TextView description = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.description);
                    TextView name_salon = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.name_salon);
                    TextView rate = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.rate);
                    TextView remain_day = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.remain_day);
                    TextView lblNsbeh = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lbl);
                    TextView lblEndAt = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lblEndAt);
                    TextView salonname = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lblSalonName);
                    TextView oldPrice = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.old_price1);
                    TextView newPrice = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lblPrice);

                    LinearLayout priceLayot = (LinearLayout) SalonProfileFragment.firstOfferCard.findViewById(R.id.layotPrice);
                    CardView discountlayout = (CardView) SalonProfileFragment.firstOfferCard.findViewById(R.id.layoutDiscount);
                    TextView discountValue = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lblDiscountValue);
                    TextView lblDiscountValueTitle = (TextView) SalonProfileFragment.firstOfferCard.findViewById(R.id.lblDiscountValueTitle);

                    if (offer.getDiscount().intValue() != 0) {
                        discountlayout.setVisibility(View.GONE);
                        priceLayot.setVisibility(View.GONE);
                        discountValue.setVisibility(View.VISIBLE);
                        discountValue.setText("%" + offer.getDiscount());
                        lblDiscountValueTitle.setVisibility(View.VISIBLE);
                    } else {
                        discountlayout.setVisibility(View.VISIBLE);
                        priceLayot.setVisibility(View.VISIBLE);
                        discountValue.setVisibility(View.GONE);
                        lblDiscountValueTitle.setVisibility(View.GONE);
                    }

                    description.setText(offer.getDescriptionA());
                    name_salon.setText(offer.getCompanyNameA());

                    nsbeh = offer.getPromotionOldPrice() - offer.getPromotionPrice();
                    if (offer.getPromotionPrice() > 0)
                        nsbeh = (nsbeh / offer.getPromotionOldPrice()) * 100;
                    else
                        nsbeh = 100;
                    if (nsbeh < 0)
                        nsbeh = 0;


                    rate.setText((int) nsbeh + "" + "%");
                    // Unlike the two-offer branch, this branch also writes the price and old_price
                    // views.
                    price.setText((int) offer.getPromotionPrice() + "  " + "ريال ");
                    old_price.setText(((int) offer.getPromotionOldPrice()) + "");
                    remain_day.setText(offer.getPromotionDeadlineDay() + "  " + "يوم ");

                    newPrice.setText((int) offer.getPromotionPrice() + "  " + "ريال ");
                    oldPrice.setText(((int) offer.getPromotionOldPrice()) + "");
                    lblNsbeh.setText((int) nsbeh + "" + "%");
                    salonname.setText(offer.getCompanyNameA());
                    lblEndAt.setText("ينتهي بعد " + offer.getPromotionDeadlineDay() + "  " + "يوم ");
                    if (offer.getPromotionDeadlineDay() == 0) {
                        lblEndAt.setVisibility(View.GONE);
                    }


                    salon_image_card.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    salon_image_card.setCornerRadiiDP(20, 20, 0, 0);
                    if (offer.getPromotionImage().isEmpty() || offer.getPromotionImage().equals("null")) {
                        salon_image_card.setImageResource(R.drawable.default_promoitem1);
                    } else
                        Picasso.with(MainActivity.context).load(offer.getPromotionImage())
                                .placeholder(R.drawable.default_promoitem1)
                                .error(R.drawable.default_promoitem1).into(salon_image_card);


                    final Promotion o = offer;
                    SalonProfileFragment.firstOfferCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (UserCredntial.getInstance().isConnected()) {

                                OfferProfileTabFragment.promotion = o;
                                Fragment fragment = new OfferProfileTabFragment();
                                FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                                transaction.replace(R.id.containerView, fragment, "OfferProfileTabFragment");
                                transaction.addToBackStack("OfferProfileTabFragment").commit();
                                Utils.getInstance().getFragmentManager().executePendingTransactions();


                            } else {
                                String text = "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا";
                                ToastOverride.displayCustomToast(MainActivity.context, text, "").show();
                            }
                        }
                    });

                }

            } catch (Throwable t) {
                // This catches every error in the card updates, not only parse errors, and logs
                // the whole raw response. Cards already filled before the failure keep their new
                // content.
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }


        }


    }
}
