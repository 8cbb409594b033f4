/*
 * Shows the signed-in user's name, email and phone, read from UserCredntial, in a profile layout,
 * and sets the toolbar title to a fixed label. The camera and gallery icons are hidden. The
 * floating button swaps in EditProfileCustomerFragment. openImageChooser asks for an image with
 * request code PICK_IMAGE_REQUEST, and onActivityResult decodes the result into the round avatar
 * view.
 */
package com.Lanvotor.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.R;
import com.Lanvotor.Utils.BitmapOperations;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileCustomerFragment extends Fragment {
    /**
     * Static so the same views stay reachable from outside the fragment once onCreateView assigns
     * them.
     */
    public static TextView name, email, Phonenumber;
    private CircleImageView imgView;
    private ImageView cam, gallr;
    /**
     * Request code 1 ties the chooser launched in openImageChooser to the first branch of
     * onActivityResult.
     */
    private int PICK_IMAGE_REQUEST = 1;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, null);
        Utils.getInstance().get_App_title().setText("الصفحة الشخصية");

        imgView = (CircleImageView) rootView.findViewById(R.id.logo);
        name = (TextView) rootView.findViewById(R.id.user);
        email = (TextView) rootView.findViewById(R.id.email);
        Phonenumber = (TextView) rootView.findViewById(R.id.phoneNumber);

        UserCredntial.getInstance().getPhoneNumber();

        name.setText(UserCredntial.getInstance().getUserName());
        email.setText(UserCredntial.getInstance().getUserEmail());
        Phonenumber.setText(UserCredntial.getInstance().getPhoneNumber());

        cam = (ImageView) rootView.findViewById(R.id.cam);
        cam.setVisibility(View.GONE);
        cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        gallr = (ImageView) rootView.findViewById(R.id.gallr);
        gallr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        gallr.setVisibility(View.GONE);

        FloatingActionButton floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.btn_edit);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new EditProfileCustomerFragment();
                // The edit screen replaces whatever is in containerView and is pushed on the back
                // stack, so Back returns here; executePendingTransactions runs the swap at once
                // instead of on a later main-thread pass.
                FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, fragment, "EditProfileCustomerFragment");
                transaction.addToBackStack("EditProfileCustomerFragment").commit();
                Utils.getInstance().getFragmentManager().executePendingTransactions();
            }
        });

        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Handles the picker result only when it succeeded and carries a content Uri; a cancelled
        // pick or an empty intent leaves the current image.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
            Uri filePath = imageReturnedIntent.getData();

            // The bitmap comes from BitmapOperations, with 0, 0 passed as its first two arguments
            // and the main activity as context.
            Bitmap newImage = BitmapOperations.ProcessPickImageResult(0, 0, filePath, MainActivity.activity);
            imgView.setImageBitmap(newImage);
        }
        // Request code 0 takes a separate path that loads the returned Uri straight into the view
        // without decoding it here.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            assert imageReturnedIntent != null;
            Uri selectedImage = imageReturnedIntent.getData();
            imgView.setImageURI(selectedImage);
        }

    }

    private void openImageChooser() {
        // Any image MIME type is accepted through ACTION_GET_CONTENT, wrapped in a system chooser
        // so the user picks the source app.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

}
