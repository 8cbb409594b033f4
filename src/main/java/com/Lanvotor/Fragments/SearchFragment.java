/*
 * Builds the search screen as one of three forms, chosen by the static type field: "salon",
 * "offer" or "spic". Each form fills its spinners from the static lists below, which must be
 * filled before the view is created. Its search button turns the selected labels back into ids and
 * starts a GetSearchforAll task, or shows a toast when offline. The three tab buttons change type
 * and then detach and reattach this fragment, so onCreateView runs again and builds the matching
 * form. onCreateView hides the app_add view, and both destroy callbacks show it again.
 */
package com.Lanvotor.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Adapters.MySpinnerAdapter;
import com.Lanvotor.Listeners.GetSearchforAll;
import com.Lanvotor.Model.City;
import com.Lanvotor.Model.CompanyCategory;
import com.Lanvotor.Model.Country;
import com.Lanvotor.Model.District;
import com.Lanvotor.Model.Service;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

//Salon , spic , offer
public class SearchFragment extends Fragment {
    /**
     * Cities feed the city spinner in every form, and a city's id is later found by matching its
     * getNameA() text against the selected label.
     */
    public static ArrayList<City> cities = new ArrayList<>();
    public static ArrayList<Country> countries = new ArrayList<>();

    /**
     * Districts are used only by the salon form's second spinner.
     */
    public static ArrayList<District> districts = new ArrayList<>();
    /**
     * Services fill the service spinner of the "spic" form. Unlike the other lists it starts with
     * no list, so it must be assigned before that form is built.
     */
    public static ArrayList<Service> services;
    /**
     * Offer types are Service objects, but the offer form reads them by category name and category
     * id rather than by getNameA()/getId().
     */
    public static ArrayList<Service> offerTypes = new ArrayList<>();
    /**
     * Company categories fill the salon form's category spinner and supply the category id sent
     * with a company search.
     */
    public static ArrayList<CompanyCategory> companyCategory = new ArrayList<>();
    /**
     * Selects which form onCreateView builds. It must be non-null before the fragment is shown. A
     * value other than the three handled strings returns the plain fragment_search layout with no
     * listeners attached.
     */
    public static String type;


    /**
     * Sets the title and hides app_add before branching, so every form shares that header state
     * until onDestroyView or onDestroy restores app_add.
     */
    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, null);
        Utils.getInstance().get_App_title().setText("البحث");
        Utils.getInstance().getApp_add().setVisibility(View.GONE);
        // Salon form: city, district and category spinners plus a keyword and a rating. It submits
        // a "Company" search.
        if (type.equals("salon")) {
            rootView = inflater.inflate(R.layout.fragment_search, null);

            RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.rate);
            final TextView search = (TextView) rootView.findViewById(R.id.search);
            final EditText keyword = (EditText) rootView.findViewById(R.id.keyword);
            final Spinner spn_label = (Spinner) rootView.findViewById(R.id.spinner_label);
            final Spinner spn_label2 = (Spinner) rootView.findViewById(R.id.spinner_label2);
            Spinner spinnet_category = (Spinner) rootView.findViewById(R.id.spinnet_category);
            LinearLayout spic = (LinearLayout) rootView.findViewById(R.id.select_spic);
            LinearLayout salon = (LinearLayout) rootView.findViewById(R.id.select_salon);
            LinearLayout offer = (LinearLayout) rootView.findViewById(R.id.select_offer);
            // Each tab sets the static type first and then detaches and attaches this fragment.
            // The reattach rebuilds the view through onCreateView, which reads the new type.
            // Without the detach/attach the old form would stay on screen.
            spic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "spic";
                    spn_label.setSelection(0);
                    keyword.setText("");
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(SearchFragment.this).attach(SearchFragment.this).commit();
                }
            });
            salon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "salon";
                    keyword.setText("");
                    spn_label.setSelection(0);
                    keyword.setText("");
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(SearchFragment.this).attach(SearchFragment.this).commit();
                }
            });
            offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "offer";
                    spn_label.setSelection(0);
                    keyword.setText("");
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(SearchFragment.this).attach(SearchFragment.this).commit();
                }
            });
            // Every label list puts the catch-all label at index 0 and then the names in list
            // order, so setSelection(0) selects the catch-all. An empty source list yields only
            // that label.
            ArrayList<String> lables = new ArrayList<>();
            if (cities.size() > 0) {
                lables.add("الجميع");
                for (City city : cities) {
                    lables.add(city.getNameA());
                }
            } else {
                lables.add("الجميع");
            }
            final ArrayList<String> lables2 = new ArrayList<>();
            if (districts.size() > 0) {
                lables2.add("الجميع");
                for (District district : districts) {
                    lables2.add(district.getNameA());
                }
            } else {
                lables2.add("الجميع");
            }
            ArrayList<String> salonCategory = new ArrayList<>();
            if (companyCategory.size() > 0) {
                salonCategory.add("الجميع");
                for (CompanyCategory category : companyCategory) {
                    salonCategory.add(category.getCompanyCategoryNameA());
                }
            } else {
                salonCategory.add("الجميع");
            }
            // Each spinner gets its own adapter over the application context, with one row layout
            // for the closed spinner and another for the drop-down.
            MySpinnerAdapter spnAdapter = new MySpinnerAdapter(FacebookSdk.getApplicationContext(), R.layout.row_spn, lables);
            spnAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            MySpinnerAdapter spnAdapter2 = new MySpinnerAdapter(FacebookSdk.getApplicationContext(), R.layout.row_spn, lables2);
            spnAdapter2.setDropDownViewResource(R.layout.row_spn_dropdown);
            MySpinnerAdapter spnAdaptercategory = new MySpinnerAdapter(FacebookSdk.getApplicationContext(), R.layout.row_spn, salonCategory);
            spnAdaptercategory.setDropDownViewResource(R.layout.row_spn_dropdown);
            spn_label.setAdapter(spnAdapter);
            spn_label2.setAdapter(spnAdapter2);
            spinnet_category.setAdapter(spnAdaptercategory);
            spn_label.setSelection(0);
            spn_label2.setSelection(0);
            spinnet_category.setSelection(0);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A label maps back to an id by name. The catch-all label gives 0, a matching
                    // city gives its id, and no match leaves -1. The loop does not break, so with
                    // duplicate names the last match wins. Example: cities A(id 3) and B(id 7)
                    // produce labels [catch-all, A, B], and picking B gives CityID 7.
                    String nameCity = spn_label.getSelectedItem().toString();
                    int CityID = -1;
                    if (nameCity.equals("الجميع"))
                        CityID = 0;
                    else
                        for (City city : cities) {
                            if (city.getNameA().equals(nameCity)) {
                                CityID = city.getId();
                            }
                        }

                    // Districts use the same rule as cities: catch-all gives 0, a matching name
                    // gives its id, and no match leaves -1.
                    String namedistrict = spn_label2.getSelectedItem().toString();
                    int districtID = -1;
                    if (namedistrict.equals("الجميع"))
                        districtID = 0;
                    else for (District district : districts) {
                        if (district.getNameA().equals(namedistrict)) {
                            districtID = district.getId();
                        }
                    }
                    // Categories use the same rule, comparing getCompanyCategoryNameA() and taking
                    // getCompanyCategoryID().
                    String categoryName = spinnet_category.getSelectedItem().toString();
                    int categoryId = -1;
                    if (categoryName.equals("الجميع"))
                        categoryId = 0;
                    else
                        for (CompanyCategory category : companyCategory) {
                            if (category.getCompanyCategoryNameA().equals(categoryName)) {
                                categoryId = category.getCompanyCategoryID();
                            }
                        }
                    String keywordTxt = keyword.getText().toString();
                    // The cast truncates half-star ratings, so 3.5 stars is sent as 3 and 0.5 as
                    // 0.
                    int rate = (int) ratingBar.getRating();

                    // The task only starts when UserCredntial reports a connection. Otherwise
                    // nothing is sent and the user sees a toast.
                    if (UserCredntial.getInstance().isConnected()) {
                        // A company search sends city and district ids and the rating as strings,
                        // leaves two string slots empty and passes the category id as an int.
                        // "Company" is the same string that SearchResultFragment branches on.
                        GetSearchforAll getSearchforAll = new GetSearchforAll("Company", keywordTxt, CityID + ""
                                , districtID + "", "", "", rate + "", categoryId);
                        getSearchforAll.execute("");
                    } else {
                        ToastOverride.displayCustomToast(MainActivity.activity, "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا", "").show();
                    }

                }
            });

        }
        // Offer form: an offer-type spinner, a count spinner, a city spinner, and keyword and
        // service-name fields. It submits a "Promotion" search.
        if (type.equals("offer")) {
            rootView = inflater.inflate(R.layout.fragment_search_offer, null);
            final Spinner spn_label = (Spinner) rootView.findViewById(R.id.spinner_label);
            final Spinner spn_label2 = (Spinner) rootView.findViewById(R.id.spinner_label2);
            TextView search = (TextView) rootView.findViewById(R.id.search);
            final Spinner types = (Spinner) rootView.findViewById(R.id.type);
            final EditText keyword = (EditText) rootView.findViewById(R.id.keyword);
            final EditText servicename = (EditText) rootView.findViewById(R.id.servicename);

            LinearLayout spic = (LinearLayout) rootView.findViewById(R.id.select_spic);
            LinearLayout salon = (LinearLayout) rootView.findViewById(R.id.select_salon);
            LinearLayout offer = (LinearLayout) rootView.findViewById(R.id.select_offer);
            spic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "spic";
                    keyword.setText("");
                    spn_label.setSelection(0);
                    servicename.setText("");
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(SearchFragment.this).attach(SearchFragment.this).commit();
                }
            });
            salon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "salon";
                    keyword.setText("");
                    spn_label.setSelection(0);
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(SearchFragment.this).attach(SearchFragment.this).commit();
                }
            });
            offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "offer";
                    keyword.setText("");
                    servicename.setText("");
                    spn_label.setSelection(0);
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(SearchFragment.this).attach(SearchFragment.this).commit();
                }
            });

            // Offer-type labels follow the same pattern: catch-all first, then each
            // getServiceCategoryNameA() in list order.
            ArrayList<String> lablesType = new ArrayList<>();
            if (offerTypes.size() > 0) {
                lablesType.add("الجميع");
                for (Service offerType : offerTypes) {
                    lablesType.add(offerType.getServiceCategoryNameA());
                }
            } else {
                lablesType.add("الجميع");
            }

            MySpinnerAdapter offerTypeAdapter = new MySpinnerAdapter(FacebookSdk.getApplicationContext(), R.layout.row_spn, lablesType);
            offerTypeAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            types.setAdapter(offerTypeAdapter);
            types.setSelection(0);

            // Here spn_label is a fixed count selector rather than a city list, and cities move to
            // spn_label2.
            ArrayList<String> lables = new ArrayList<>();
            lables.add("الجميع");

            // Adds the labels "1" to "20" after the catch-all, so the spinner has 21 entries.
            for (int i = 1; i <= 20; i++) {
                lables.add(i + "");
            }
            MySpinnerAdapter spnAdapter = new MySpinnerAdapter(FacebookSdk.getApplicationContext(), R.layout.row_spn, lables);
            spnAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            spn_label.setAdapter(spnAdapter);
            ArrayList<String> lables2 = new ArrayList<>();
            if (cities.size() > 0) {
                lables2.add("الجميع");
                for (City city : cities) {
                    lables2.add(city.getNameA());
                }
            } else {
                lables2.add("الجميع");
            }
            MySpinnerAdapter spnAdapter2 = new MySpinnerAdapter(FacebookSdk.getApplicationContext(), R.layout.row_spn, lables2);
            spnAdapter2.setDropDownViewResource(R.layout.row_spn_dropdown);
            spn_label.setAdapter(spnAdapter);
            spn_label2.setAdapter(spnAdapter2);
            spn_label.setSelection(0);
            spn_label2.setSelection(0);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offer type maps like the other spinners: catch-all gives 0, a matching
                    // category name gives getServiceCategoryID(), and no match gives -1.
                    String nametype = types.getSelectedItem().toString();
                    Log.d("search_fragment", nametype + "");
                    int typeId = -1;
                    if (nametype.equals("الجميع"))
                        typeId = 0;
                    else
                        for (Service offerType : offerTypes) {
                            if (offerType.getServiceCategoryNameA().equals(nametype)) {
                                typeId = offerType.getServiceCategoryID();
                            }
                        }
                    // In this form the city comes from spn_label2, not spn_label.
                    String nameCity = spn_label2.getSelectedItem().toString();
                    int CityID = -1;
                    if (nameCity.equals("الجميع"))
                        CityID = 0;
                    else
                        for (City city : cities) {
                            if (city.getNameA().equals(nameCity)) {
                                CityID = city.getId();
                            }
                        }

                    // The count is sent as its label text, and the catch-all becomes "0". Example:
                    // picking "5" sends "5".
                    String numService = spn_label.getSelectedItem().toString();
                    if (numService.equals("الجميع"))
                        numService = "0";

                    String keywordTxt = keyword.getText().toString();
                    String serviceName = servicename.getText().toString();

                    if (UserCredntial.getInstance().isConnected()) {
                        // A promotion search sends the count where the salon search sends an empty
                        // string, the service name where it sends the rating, and the offer-type
                        // id as the int argument.
                        GetSearchforAll getSearchforAll = new GetSearchforAll("Promotion", keywordTxt, CityID + ""
                                , "", "", numService, serviceName, typeId);
                        getSearchforAll.execute("");
                    } else {
                        ToastOverride.displayCustomToast(MainActivity.activity, "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا", "").show();
                    }

                }
            });


        }

        // Specialist form: city and service spinners plus service-name and employee-name fields.
        // It submits an "Employee" search.
        if (type.equals("spic")) {
            rootView = inflater.inflate(R.layout.fragment_search_spic, null);
            final Spinner spn_label = (Spinner) rootView.findViewById(R.id.spinner_label);
            final Spinner spn_label2 = (Spinner) rootView.findViewById(R.id.spinner_label2);
            TextView search = (TextView) rootView.findViewById(R.id.search);
            final EditText keyword = (EditText) rootView.findViewById(R.id.keyword);
            final EditText servicename = (EditText) rootView.findViewById(R.id.servicename);
            final EditText employeename = (EditText) rootView.findViewById(R.id.employeename);
            // The keyword field is hidden but still read at search time, so it normally
            // contributes an empty string.
            keyword.setVisibility(View.GONE);
            LinearLayout spic = (LinearLayout) rootView.findViewById(R.id.select_spic);
            LinearLayout salon = (LinearLayout) rootView.findViewById(R.id.select_salon);
            LinearLayout offer = (LinearLayout) rootView.findViewById(R.id.select_offer);
            spic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "spic";
                    spn_label.setSelection(0);
                    keyword.setText("");
                    servicename.setText("");
                    employeename.setText("");
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(SearchFragment.this).attach(SearchFragment.this).commit();
                }
            });
            salon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "salon";
                    spn_label.setSelection(0);
                    keyword.setText("");
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(SearchFragment.this).attach(SearchFragment.this).commit();
                }
            });
            offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "offer";
                    spn_label.setSelection(0);
                    keyword.setText("");
                    servicename.setText("");
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.detach(SearchFragment.this).attach(SearchFragment.this).commit();
                }
            });
            ArrayList<String> lables = new ArrayList<>();
            if (cities.size() > 0) {
                lables.add("الجميع");
                for (City city : cities) {
                    lables.add(city.getNameA());
                }
            } else {
                lables.add("الجميع");
            }
            // Service labels come from getNameA(), and their ids are later found by matching that
            // same text.
            ArrayList<String> lables2 = new ArrayList<>();
            if (services.size() > 0) {
                lables2.add("الجميع");
                for (Service service : services) {
                    lables2.add(service.getNameA());
                }
            } else {
                lables2.add("الجميع");
            }


            MySpinnerAdapter spnAdapter = new MySpinnerAdapter(FacebookSdk.getApplicationContext(), R.layout.row_spn, lables);
            spnAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            MySpinnerAdapter spnAdapter2 = new MySpinnerAdapter(FacebookSdk.getApplicationContext(), R.layout.row_spn, lables2);
            spnAdapter2.setDropDownViewResource(R.layout.row_spn_dropdown);

            spn_label.setAdapter(spnAdapter);
            spn_label2.setAdapter(spnAdapter2);
            spn_label.setSelection(0);
            spn_label2.setSelection(0);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nameCity = spn_label.getSelectedItem().toString();
                    int CityID = -1;
                    if (nameCity.equals("الجميع"))
                        CityID = 0;
                    else
                        for (City city : cities) {
                            if (city.getNameA().equals(nameCity)) {
                                CityID = city.getId();
                            }
                        }

                    // Service ids use the same rule: catch-all gives 0, a matching getNameA()
                    // gives getId(), and no match gives -1.
                    String nameService = spn_label2.getSelectedItem().toString();
                    int ServiceID = -1;
                    if (nameService.equals("الجميع"))
                        ServiceID = 0;
                    else
                        for (Service service : services) {
                            if (service.getNameA().equals(nameService)) {
                                ServiceID = service.getId();
                            }
                        }
                    String keywordTxt = keyword.getText().toString();
                    String serviceName = servicename.getText().toString();
                    String employeenameT = employeename.getText().toString();

                    if (UserCredntial.getInstance().isConnected()) {
                        // An employee search sends the service id and employee name in the slots
                        // the other searches use for the count or empty strings. It passes -1 as
                        // the int argument because this form has no category.
                        GetSearchforAll getSearchforAll = new GetSearchforAll("Employee", keywordTxt, CityID + ""
                                , "", ServiceID + "", employeenameT, serviceName, -1);
                        getSearchforAll.execute("");
                    } else {
                        ToastOverride.displayCustomToast(MainActivity.activity, "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا", "").show();
                    }


                }
            });
        }

        // Returns the view of the last matching branch, or the initially inflated fragment_search
        // when type matched none.
        return rootView;
    }

    /**
     * Shows app_add again because onCreateView hid it while this screen is on view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.getInstance().getApp_add().setVisibility(View.VISIBLE);
    }

    /**
     * Also restores app_add here, covering destruction paths where the view teardown is not the
     * last step seen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.getInstance().getApp_add().setVisibility(View.VISIBLE);
    }
}
