package unnamed;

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
        // Hands url to whatever app handles ACTION_VIEW; with none installed, startActivity
        // throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
        home.startActivity(intent);
    }
}
