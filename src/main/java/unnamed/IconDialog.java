/*
 * Dialog with an icon, title and message, set through chained setters before showDialog.
 * createView inflates the layout and fills it from the current fields, and a tap on the message
 * text calls ActionListener.onAction when a listener is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

public class IconDialog extends BaseDialog {

    private String title, message;
    private int iconRes;
    private ActionListener listener;
    private Context context;

    public IconDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View createView() {
        // Inflated without a parent because the view is handed to the dialog builder, which
        // attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.av, null);

        ImageView imgView = view.findViewById(R.id.j4);
        TextView txtTitle = view.findViewById(R.id.qm);
        TextView txtContent = view.findViewById(R.id.q5);

        txtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onAction();
                }
            }
        });

        // Unset fields show as they are: iconRes 0 sets no image, and a null title or message
        // shows empty text.
        imgView.setImageResource(iconRes);
        txtTitle.setText(title);
        txtContent.setText(message);

        return view;
    }

    public IconDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public IconDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public IconDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public IconDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ActionListener {

        void onAction();
    }

}
