/*
 * Shows a profile edit form prefilled from the UserCredntial singleton and sends the changes
 * through an UpdateUser task. Save requires name, email, new password and phone to be non-empty,
 * and the old-password field must equal the stored password. When the stored password is empty,
 * the old-password field is hidden and stays empty, so that check passes. onActivityResult places
 * a picked image into the round avatar view.
 */
package com.Lanvotor.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Listeners.UpdateUser;
import com.Lanvotor.R;
import com.Lanvotor.Utils.BitmapOperations;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileCustomerFragment extends Fragment {

    private static final String TAG = "MY MESSAGE";

    private EditText email, pass, name,passold,PhoneNumber;
    /**
     * Request code used when launching the image chooser; onActivityResult compares against it to
     * recognise that result.
     */
    private int PICK_IMAGE_REQUEST = 1;

    private CircleImageView imgView;

    public EditProfileCustomerFragment() {
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout params are applied; the lint suppression
        // covers this call.
        View rootView = inflater.inflate(R.layout.fragment_profile_edit, null);

        Utils.getInstance().get_App_title().setText("تعديل الصفحة الشخصية");

        imgView = rootView.findViewById(R.id.logo);
        passold = rootView.findViewById(R.id.passold);
        pass = rootView.findViewById(R.id.pass);
        name = rootView.findViewById(R.id.user);
        email = rootView.findViewById(R.id.email);
        PhoneNumber = rootView.findViewById(R.id.PhoneNumber);

        // Both password fields start empty, so a new password has to be typed on every save.
        pass.setText("");
        passold.setText("");
        name.setText(UserCredntial.getInstance().getUserName());
        email.setText(UserCredntial.getInstance().getUserEmail());
        PhoneNumber.setText(UserCredntial.getInstance().getPhoneNumber());

        ImageView cam = rootView.findViewById(R.id.cam);
        cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Button save = rootView.findViewById(R.id.save);

        // An empty stored password means the user has none yet. Only the new-password field is
        // offered, with a hint asking to add one.
        if (UserCredntial.getInstance().getUserPass().isEmpty()){
            passold.setVisibility(View.GONE);
            pass.setHint("اضف كلمة مرور جديدة");
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (email.getText().toString().isEmpty() || name.getText().toString().isEmpty()
                        || pass.getText().toString().isEmpty() || PhoneNumber.getText().toString().isEmpty())
                    ToastOverride.displayCustomToast(getActivity(), "املأ جميع الحقول !!", "").show();
                else {
                    // A plain text comparison: a wrong current password stops the update with a
                    // toast, and nothing is sent.
                    if (!passold.getText().toString().equals(UserCredntial.getInstance().getUserPass()))
                        ToastOverride.displayCustomToast(getActivity(), "كلمة السر الحالية خاطئة !!", "").show();
                    else {
                        // The task receives only the new password; the old one serves solely to
                        // gate this call.
                        UpdateUser userUp = new UpdateUser(name.getText().toString(), pass.getText().toString(),
                                email.getText().toString(), PhoneNumber.getText().toString());
                        userUp.execute("");
                    }
                }
            }
        });

        ImageView gallr = rootView.findViewById(R.id.gallr);
        gallr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return rootView;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Handles only a successful chooser result that carries data. The picked image is decoded
        // by BitmapOperations through the main activity and shown in the avatar.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
            Uri filePath = imageReturnedIntent.getData();
            Bitmap image = BitmapOperations.ProcessPickImageResult(0, 0, filePath, MainActivity.activity);
            imgView.setImageBitmap(image);
        }
        // A successful result with request code 0 is shown straight from its URI, without the
        // decoding step.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            assert imageReturnedIntent != null;
            Uri selectedImage = imageReturnedIntent.getData();
            imgView.setImageURI(selectedImage);
        }
    }

    /**
     * Opens a system chooser for any image type. Its result arrives in onActivityResult under
     * PICK_IMAGE_REQUEST.
     */
    private void openImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }
}
