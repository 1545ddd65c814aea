/*
 * Runs one of five short coroutine bodies picked by classId: tearing down video playback in a
 * container, hashing a file with MD5, asking a device-management service to reboot, planting a
 * file logger, or detaching a fragment's web view frame. The caller supplies an instance as a
 * two-argument function. invoke makes a fresh copy through create, with the same id and captured
 * value, and runs that copy's invokeSuspend once with Unit. None of the bodies suspends, so each
 * finishes within that one call.
 */
package unnamed;

import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.ads.ema.api.IDeviceManagement;
import com.amazon.ads.ema.api.model.ApiResponse;

import dk.braravel.play.R;
import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.api.AmazonRemoteApiClient;
import dk.braravel.play.fragment.MainFragment;
import dk.braravel.play.views.CustomContainer;
import dk.braravel.play.views.webview.MultipleWebViewControllerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Objects;

import timber.log.Timber;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * One suspend lambda class serves five bodies. classId picks the body, and captured holds that
 * body's single captured value, whose type depends on classId.
 */
public final class ActionContinuation extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Values 1 to 4 select their own bodies. Any other value runs the default body, and create
     * turns it into 5 for the copy.
     */
    public final int classId;
    /**
     * Must match classId: a CustomContainer for 1, a path String for 2, the remote API client for
     * 3, a MainActivity for 4 and a MainFragment otherwise. A mismatch fails with
     * ClassCastException in create.
     */
    public final Object captured;

    public ActionContinuation(Object obj, Continuation continuation, int i) {
        super(2, continuation);
        this.classId = i;
        this.captured = obj;
    }

    /**
     * Each call builds a fresh copy through create and runs it at once. Cases 2, 3 and default
     * return the body's result; the others discard it and return Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            // The scope arrives first and the continuation second, while create takes them in the
            // reverse order.
            case 1:
                ((ActionContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
                return unit;
            case 2:
                return ((ActionContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
            case 3:
                return ((ActionContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
            case 4:
                ((ActionContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
                return unit;
            default:
                ((ActionContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
                return unit;
        }
    }

    /**
     * The scope argument is not used; the copy gets only the new continuation plus this instance's
     * captured value and id.
     */
    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.classId) {
            case 1:
                return new ActionContinuation((CustomContainer) this.captured, continuation, 1);
            case 2:
                return new ActionContinuation((String) this.captured, continuation, 2);
            case 3:
                return new ActionContinuation((AmazonRemoteApiClient) this.captured, continuation, 3);
            case 4:
                return new ActionContinuation((MainActivity) this.captured, continuation, 4);
            default:
                return new ActionContinuation((MainFragment) this.captured, continuation, 5);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ApiResponse response;
        switch (this.classId) {
            case 1:
                // Each body starts with throwOnFailure, so a failure result passed to resume is
                // rethrown before any work is done.
                ResultKt.throwOnFailure(obj);
                CustomContainer container = (CustomContainer) this.captured;
                MultipleWebViewControllerImpl webViewController = container.multipleWebViewController;
                // A container without a web view controller throws here, before anything is
                // launched or destroyed.
                Objects.requireNonNull(webViewController);
                // The launched action runs in its own new main scope and this body does not wait
                // for it.
                Coroutines.launch(CoroutineScopeKt.MainScope(), kotlinx.coroutines.Dispatchers.getMain(), null, new PlayerRestartAction(1, webViewController, null), 2);
                container.getVideoPlayerController().destroyAllVideoPlayers();
                return Unit.INSTANCE;
            case 2:
                // Stays empty unless hashing succeeds, so a missing path, a folder or a read error
                // all return the empty string.
                String str = "";
                ResultKt.throwOnFailure(obj);
                File file = HashUtilsKt.getRootDirectory();
                String targetPath = (String) this.captured;
                // "/" and the empty path keep the root directory, a leading slash makes the path
                // absolute, and anything else is resolved under root. For example, "logs/a.txt"
                // becomes root/logs/a.txt, while "/" names root itself and so ends in the folder
                // warning.
                if (!targetPath.equals("/") && targetPath.length() != 0) {
                    if (targetPath.charAt(0) == '/') {
                        file = new File(targetPath);
                    } else {
                        file = new File(file, targetPath);
                    }
                }
                if (!file.exists()) {
                    AppLogger.logger.warn(MessageFormatter.concat("path:", targetPath, " doesn't exist"));
                } else if (file.isDirectory()) {
                    AppLogger.logger.warn(MessageFormatter.concat("path:", targetPath, " is a folder. Use getChecksum() for folder"));
                } else {
                    String checksum = null;
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(file);
                        // The file is streamed through a 1 MiB buffer, so memory use is the same
                        // for any file size.
                        byte[] buffer = new byte[1024 * 1024];
                        MessageDigest digest = MessageDigest.getInstance("MD5");
                        int bytesRead = 0;
                        // Reading stops once read returns -1, and only positive counts feed the
                        // digest. A 2.5 MiB file gives reads of 1048576, 1048576 and 524288 bytes,
                        // then -1.
                        while (bytesRead != -1) {
                            bytesRead = inputStream.read(buffer);
                            if (bytesRead > 0) {
                                digest.update(buffer, 0, bytesRead);
                            }
                        }
                        byte[] digestBytes = digest.digest();
                        // The 16-byte MD5 digest becomes its hex form here; an exception before
                        // this point leaves checksum null.
                        checksum = HashUtilsKt.toHexString(digestBytes);
                    } catch (Exception ignored) {
                        // an unreadable file yields an empty checksum
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    if (checksum != null) {
                        str = checksum;
                    }
                }
                return str;
            case 3:
                ResultKt.throwOnFailure(obj);
                AmazonRemoteApiClient client = (AmazonRemoteApiClient) this.captured;
                LoggerFacade log = AppLogger.logger;
                log.info("[Amazon API Request] rebootDevice(delaySeconds=2)");
                // Without a connection, no remote call is made and a 503 response is built
                // locally. A RemoteException yields a 500 response carrying its message.
                if (!client.isServiceConnected()) {
                    response = new ApiResponse();
                    response.code = 503;
                    response.message = "Service not connected";
                } else {
                    int delaySeconds = 2;
                    try {
                        IDeviceManagement service = client.getService();
                        // Only RemoteException is caught, so a null service here throws out of the
                        // body.
                        Objects.requireNonNull(service);
                        response = service.rebootDevice(delaySeconds);
                        log.info("[Amazon API Response] rebootDevice() - Code: " + response.code);
                    } catch (RemoteException e) {
                        AppLogger.logger.error(e, "RemoteException in rebootDevice");
                        response = new ApiResponse();
                        response.code = 500;
                        response.message = MessageFormatter.concat("Remote exception: ", e.getMessage());
                    }
                }
                return response;
            case 4:
                ResultKt.throwOnFailure(obj);
                MainActivity activity = (MainActivity) this.captured;
                // The new FileLogger is kept in the activity's fileLoggerTree field and is
                // planted below.
                FileLogger fileLogger = activity.fileLoggerTree = new FileLogger(Objects.requireNonNull(activity.getApplicationContext()));
                LoggerFacade appLogger = AppLogger.logger;
                // Throws if the shared logger is unset, before any planted tree is removed.
                Objects.requireNonNull(appLogger);
                // Every earlier tree is dropped before the new one is planted.
                Timber.uprootAll();
                appLogger.plant(fileLogger);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(obj);
                MainFragment fragment = (MainFragment) this.captured;
                // Remains null when the fragment has no root view, and that null is then passed to
                // removeView.
                FrameLayout frameLayout = null;
                View view = fragment.rootView;
                if (view != null) {
                    frameLayout = view.findViewById(R.id.webview);
                }
                // The binding comes from the fragment's first delegated property. The frame found
                // by R.id.webview is removed from the binding's webViewContainer.
                fragment.bindingDelegate.getValue(fragment, MainFragment.delegatedProperties[0]).webViewContainer.removeView(frameLayout);
                return Unit.INSTANCE;
        }
    }
}
