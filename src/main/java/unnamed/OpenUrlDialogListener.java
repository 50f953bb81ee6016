package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalnolia.app.emp.BOCMainHome;

public class OpenUrlDialogListener implements DialogInterface.OnClickListener {
    final BOCMainHome home;
    private final String url;

    public OpenUrlDialogListener(BOCMainHome home, String url) {
        this.home = home;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hands url to whatever app handles ACTION_VIEW; with none installed, nothing opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
        try {
            home.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles this url; nothing to open.
        }
    }
}
