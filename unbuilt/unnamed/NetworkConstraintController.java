/*
 * Network constraint watcher for scheduled work: hasConstraint decides whether a job needs the
 * network, and track returns a flow built around a TrackerJob over the given constraints and this
 * controller. The stored ConnectivityManager is held for that tracking.
 */
package unnamed;

import android.net.ConnectivityManager;

public final class NetworkConstraintController implements ConstraintWatcher {
    public final ConnectivityManager connectivityManager;

    public NetworkConstraintController(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public ChannelFlowSource track(WorkConstraints constraints) {
        return new ChannelFlowSource(new TrackerJob(constraints, this, null, 8), EmptyContext.INSTANCE, -2, OverflowPolicy.SUSPEND);
    }

    @Override
    public boolean isConstrained(JobRequest workSpec) {
        if (!hasConstraint(workSpec)) {
            return false;
        }
        // A network-constrained job reaching here is reported as an error rather than thrown, and
        // false is returned either way.
        Check.reportError("isCurrentlyConstrained() must never be called onNetworkRequestConstraintController. isCurrentlyConstrained() is called only on older platforms where NetworkRequest isn't supported");
        return false;
    }

    @Override
    public boolean hasConstraint(JobRequest workSpec) {
        WorkConstraints constraints = workSpec.constraints;
        // A job counts as network-constrained when it carries a network request or any network
        // type other than NOT_REQUIRED.
        return constraints.networkRequest() != null || constraints.networkType != NetworkType.NOT_REQUIRED;
    }
}
