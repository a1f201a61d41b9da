/*
 * Presents a frameless full-screen dialog with fields for an address, a subject and a body, plus a
 * send button, all looked up when the view is created.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dorrinix.tracker.R;

public class FragmentMail extends DialogFragment implements View.OnClickListener {

    EditText edMail,edSubject,edBody;
    Button btnSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_Holo_Light);        // creating custom dialog without frame
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the DialogFragment adds the returned view
        // itself.
        View view= inflater.inflate(R.layout.fragment_mail, container, false);

        edMail = (EditText)view.findViewById(R.id.edMail);
        edSubject = (EditText)view.findViewById(R.id.edSubject);
        edBody = (EditText)view.findViewById(R.id.edBody);
        btnSend = (Button)view.findViewById(R.id.btnSend);

        Intent i = new Intent(Intent.ACTION_VIEW);

        return view;

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }
}
