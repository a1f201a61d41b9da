/*
 * Shows a contact screen whose phone numbers and email addresses come from the server, not from
 * the layout. When the view is created, the fragment sets the host MainActivity's toolbar title,
 * binds a spinner and six text views, and at once calls callHelpAndSupport. That method shows the
 * spinner and builds a JSON body holding the stored user name and password, each encrypted through
 * AES1. It passes the body to AssetmanagerController together with a callback. The callback reads
 * the PhoneNo and Email fields, breaks each at its commas onto separate lines in the first mobile
 * and email views, and hides the spinner. Every exception along the way is printed and swallowed,
 * so the screen stays as inflated when a step fails.
 */
package fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.AssetmanagerController;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import utility.AES1;
import utility.GifImageView;
import utility.PreferenceManagerUtil;

public class FragmentHelpContact extends Fragment {


    /**
     * Only txtmobile1 and txtEmail1 receive text in this file; the other four are looked up in
     * onCreateView and keep whatever the layout gives them.
     */
    TextView txtmobile1,txtMobile2,txtMobile3,txtEmail1,txtEmail2,txtEmail3;


    /**
     * Shared by showProgress and hideProgress, so it must be bound in onCreateView before either
     * of them runs.
     */
    GifImageView gifImageView;
    public void showProgress() {
        gifImageView.setVisibility(View.VISIBLE);
    }
    public void hideProgress() {
        gifImageView.setVisibility(View.GONE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_help_contact, container, false);

        // The cast throws ClassCastException when the host is not MainActivity; the catch only
        // logs it, so the view still inflates without the title change.
        try{
            MainActivity activity=(MainActivity)getActivity();
            activity.toolbarTitle.setText("ContactUs");
        }catch (Exception e){
            e.printStackTrace();
        }

        gifImageView=(GifImageView)view.findViewById(R.id.gifImage);
        gifImageView.setGifImageResource(R.drawable.rolling_progress);
        // Starts hidden; callHelpAndSupport makes it visible once the request begins.
        gifImageView.setVisibility(View.GONE);

        txtEmail1 = (TextView)view.findViewById(R.id.email1);
        txtEmail2 = (TextView)view.findViewById(R.id.email2);
        txtEmail3 = (TextView)view.findViewById(R.id.email3);

        txtmobile1 = (TextView)view.findViewById(R.id.mobile1);
        txtMobile2 = (TextView)view.findViewById(R.id.mobile2);
        txtMobile3 = (TextView)view.findViewById(R.id.mobile3);

        try{
            callHelpAndSupport();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return view;
        
    }

    private void callHelpAndSupport() throws InvalidKeySpecException, NoSuchAlgorithmException {
        try{
            // getActivity() is null once the fragment is detached; the catch absorbs the resulting
            // exception and the request still goes ahead without the spinner.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }


        try{

            JSONObject jsonobjHelpSupport = new JSONObject();
            // If an encryption step or a put throws, the remaining fields are skipped, and the
            // request is still sent with whatever the object already holds, possibly nothing.
            try {
                String uname = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());

                String pass = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

                jsonobjHelpSupport.put("username", AES1.getInstance().encrypt(uname));
                jsonobjHelpSupport.put("password", AES1.getInstance().encrypt(pass));

            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonobjHelpSupport", jsonobjHelpSupport.toString());

            AssetmanagerController assetmanagerController = new AssetmanagerController();
            try {
                // The response must be a JSON object with PhoneNo and Email fields; getString
                // throws when either key is missing, which sends control to the JSONException
                // branch below.
                assetmanagerController.callHelpAndSupport(getActivity(), jsonobjHelpSupport, new APICallback1() {
                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            Log.d("helpData", "=>" + response);
                            try {

                                JSONObject object = new JSONObject(response);
                                String mobile = ""+object.getString("PhoneNo");
                                String email = ""+object.getString("Email");
                                // Each comma is followed by a line break, so "a@x,b@y" shows on
                                // two lines.
                                String st=email.replaceAll(",",",\n");
                                txtEmail1.setText(st);
                                // replace here is literal, while replaceAll above takes a regex; a
                                // comma has no special regex meaning, so both split the same way,
                                // for example "111,222" becomes "111," and "222" on two lines.
                                st=mobile.replace(",",",\n");
                                txtmobile1.setText(st);
                                // The spinner is hidden after a parsed response, and after one
                                // that is not JSON or lacks PhoneNo or Email; a null response
                                // leaves it visible.
                                hideProgress();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideProgress();
                            }
                        }

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
