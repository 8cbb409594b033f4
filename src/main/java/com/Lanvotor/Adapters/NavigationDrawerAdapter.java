/*
 * Builds the side drawer list: position 0 is a header showing the signed-in user's name, and
 * positions 1 to n show title and icon entries shifted down by one. A tap turns the adapter
 * position into a menu index (position minus one, or 9 for the header), and displayView either
 * swaps the main container fragment and sets the toolbar title, or, for index 7, signs the user
 * out. Context, activity, titles and the header's name view are static, so the most recently built
 * adapter or header is the one all of them refer to.
 */
package com.Lanvotor.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.FavTabFragment;
import com.Lanvotor.Fragments.MainTabFragment;
import com.Lanvotor.Fragments.NotificationsFragment;
import com.Lanvotor.Fragments.OffersFragment;
import com.Lanvotor.Fragments.ProfileCustomerFragment;
import com.Lanvotor.Fragments.SalonTabFragment;
import com.Lanvotor.Fragments.SpicilistTabFragment;
import com.Lanvotor.Listeners.GetNotifications;
import com.Lanvotor.Listeners.NewLogOutService;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {

    @SuppressWarnings("ALL")
    private static Context context;
    private static Activity activity;
    private static String[] mNavTitles;
    private int[] mIcons;

    private String name;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Icons is indexed with the same offset as Titles, so it needs at least as many entries.
     */
    public NavigationDrawerAdapter(String Titles[], int Icons[], String Name, Context context, Activity activity) {
        NavigationDrawerAdapter.context = context;
        mNavTitles = Titles;
        mIcons = Icons;
        name = Name;
        NavigationDrawerAdapter.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        View v;

        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_row, parent, false);
            vh = new ViewHolder(v, viewType);
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_header_start, parent, false);
            vh = new ViewHolder(v, viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (holder.Holderid == TYPE_ITEM) {
            // Position 0 is the header, so position 3 shows mNavTitles[2] and mIcons[2].
            holder.textView.setText(mNavTitles[position - 1]);
            holder.imageView.setImageResource(mIcons[position - 1]);
        } else {
            // Name is a static field, so this writes into whichever header view was created last.
            ViewHolder.Name.setText(UserCredntial.getInstance().getUserName());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return mNavTitles.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        public static TextView Name;
        ImageView profile;
        int Holderid;

        /**
         * Index 7 only signs out and opens nothing, and indices 6, 8 or anything above 9 fall to
         * default, leaving fragment null so no transaction runs. For example, tapping adapter
         * position 5 gives index 4, which opens OffersFragment with type "no_filter".
         */
        void displayView(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MainTabFragment();
                    Utils.getInstance().get_App_title().setText(MainActivity.context.getString(R.string.app_name));
                    break;
                case 1:
                    fragment = new FavTabFragment();
                    Utils.getInstance().get_App_title().setText(MainActivity.context.getString(R.string.fav));
                    break;
                case 2:
                    fragment = new SalonTabFragment();
                    Utils.getInstance().get_App_title().setText(MainActivity.context.getString(R.string.salones));
                    break;
                case 3:
                    fragment = new SpicilistTabFragment();
                    Utils.getInstance().get_App_title().setText(MainActivity.context.getString(R.string.specialists));
                    break;
                case 4:
                    fragment = new OffersFragment();
                    OffersFragment.type = "no_filter";
                    Utils.getInstance().get_App_title().setText(MainActivity.context.getString(R.string.offers));
                    break;
                case 5:
                    new GetNotifications().execute("");
                    fragment = new NotificationsFragment();
                    Utils.getInstance().get_App_title().setText("الاشعارات");
                    break;
                case 7:
                    if (LoginManager.getInstance() != null) {
                        // logout.
                        LoginManager.getInstance().logOut();
                    }
                    UserCredntial.getInstance().setIsSigned(false);
                    // Clears the locally stored salons and employees, which also empties the
                    // stored employee list used by the specialist adapter.
                    Salon.deleteAll(Salon.class);
                    Employee.deleteAll(Employee.class);
                    // Get the stored token from SharedPreferences.
                    SharedPreferences pref = MainActivity.activity.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                    // Falls back to the literal "token" when no regId has been saved.
                    new NewLogOutService(UserCredntial.getInstance().getUserId(), (pref.getString("regId", "token"))).execute("");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("all_users");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("all_salons");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("all_specialists");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("all_customers");
                    break;
                case 9:
                    fragment = new ProfileCustomerFragment();
                    Utils.getInstance().get_App_title().setText("الصفحة الشخصية");
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                // Back stack entries are named with the fragment's class name, so comparing the
                // top entry's name skips opening the screen that is already on top.
                int lastFragmentCount = Utils.getInstance().getFragmentManager().getBackStackEntryCount();

                if (lastFragmentCount > 0) {
                    String lastFragmentName = Utils.getInstance().getFragmentManager().getBackStackEntryAt(lastFragmentCount - 1).getName();
                    if (!lastFragmentName.equals(fragment.getClass().getName())) {
                        // commitAllowingStateLoss lets the swap go through even after the activity
                        // saved its state, and executePendingTransactions runs it now so the next
                        // tap sees the new back stack count.
                        fragmentTransaction.replace(R.id.containerView, fragment, "fragment").addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
                        Utils.getInstance().getFragmentManager().executePendingTransactions();
                    }
                } else {
                    // With an empty back stack the fragment is added without a tag, but still
                    // under its class name.
                    fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
                    Utils.getInstance().getFragmentManager().executePendingTransactions();
                }
            }
        }

        ViewHolder(View itemView, int ViewType) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while a layout is pending; that tap opens
                    // nothing. Only the header (0) opens the profile.
                    int pos = getAdapterPosition();
                    if (pos > 0) {
                        Utils.getInstance().getDrawer().closeDrawer(Gravity.END);
                        displayView(pos - 1);
                    } else if (pos == 0) {
                        Utils.getInstance().getDrawer().closeDrawer(Gravity.END);
                        displayView(9);
                    }

                }
            });

            // ViewType decides which child views are looked up; Holderid keeps it so
            // onBindViewHolder knows which ones are set.
            if (ViewType == TYPE_ITEM) {
                textView = (TextView) itemView.findViewById(R.id.rowText);
                imageView = (ImageView) itemView.findViewById(R.id.rowIcon);
                Holderid = TYPE_ITEM;
            } else {
                Name = (TextView) itemView.findViewById(R.id.name_std);
                profile = (ImageView) itemView.findViewById(R.id.logo_std);
                Holderid = TYPE_HEADER;
            }


        }
    }
}
