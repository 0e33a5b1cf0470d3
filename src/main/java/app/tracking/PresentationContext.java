package app.tracking;

import android.app.Activity;
import android.app.Application;

import java.io.InputStream;

/**
 * Bundles the platform access a presentation may need, handed to the factory as one argument.
 */
public interface PresentationContext {

    /** Returns the current activity. */
    Activity getActivity();

    /** Returns the current application. */
    Application getApplication();

    /** Opens an InputStream to the requested asset file. */
    InputStream openAsset(String assetPath, String fileName);

    /** Returns true if the required permission is granted. */
    boolean hasPermission(String permissionName);
}
