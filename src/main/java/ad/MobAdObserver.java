/*
 * Callback base with empty defaults and onResume returning true, so subclasses override only the
 * events they need.
 */
package ad;

class MobAdObserver {
    public void onLoad() {}

    public void onClose() {}

    public void onFailedLoad(int errorCode) {}

    public void onClicked() {}

    public void onImpression() {}

    public boolean onResume() {
        return true;
    }
}
