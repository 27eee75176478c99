/*
 * A delegate that a support Fragment uses to merge its lifecycle calls and setUserVisibleHint
 * calls into one visible/invisible signal, sent to a UserVisibleCallback. The fragment must
 * forward onActivityCreated, onResume, onPause and setUserVisibleHint to the matching methods
 * here. Visibility passes down nested fragments. On hide, visible children that implement the
 * callback are hidden and flagged as waiting. On show, only flagged children are shown again, so a
 * child hidden on its own stays hidden. The second argument of onVisibleToUserChanged tells
 * lifecycle-driven changes apart from hint-driven ones.
 */
package com.lorvelia.tianeye.internal;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.lorvelia.tianeye.TianEye;

import java.util.List;

public class FragmentUserVisibleHelper {
    private static final String TAG = "FragmentUserVisibleHelper";
    /**
     * May be null. Every public method then does nothing, and isVisibleToUser returns false.
     */
    private Fragment fragment;
    private UserVisibleCallback userVisibleCallback;

    /**
     * Set only in debug mode, and read only inside debug-only log lines.
     */
    private String fragmentName;

    /**
     * 标记Fragment是否等待显示给用户
     */
    private boolean waitingShowToUser;

    public FragmentUserVisibleHelper(Fragment fragment, UserVisibleCallback userVisibleCallback) {
        this.fragment = fragment;
        this.userVisibleCallback = userVisibleCallback;

        fragmentName = TianEye.isDebugEnabled() ? fragment.getClass().getSimpleName() : null;
    }


    /**
     * 当前管理的fragment在onActivityCreated生命周期中执行代码
     */
    public void activityCreated() {
        if (fragment == null) {
            return;
        }

        // A child whose hint is still true while its parent's hint is false would otherwise report
        // itself visible. Marking it as waiting lets the parent's later setUserVisibleHint(true)
        // show it.
        if (fragment.getUserVisibleHint()) {
            Fragment parentFragment = fragment.getParentFragment();
            //当前管理的fragment可见，但父容器fragment不可见时，隐藏自身并等待显示
            if (parentFragment != null && !parentFragment.getUserVisibleHint()) {
                if (TianEye.isDebugEnabled()) {
                    Log.d(TAG, fragmentName + ": activityCreated, parent " + parentFragment.getClass().getSimpleName() + "is hidden, therefore hidden self");
                }
                userVisibleCallback.setWaitingShowToUser(true);
                // The callback's super call changes the hint without running this helper's
                // setUserVisibleHint logic again.
                userVisibleCallback.callSuperSetUserVisibleHint(false);
            }
        }
    }

    /**
     * 当前管理的fragment在onResume生命周期中执行代码
     */
    public void onResume() {
        if (fragment == null) {
            return;
        }

        if (fragment.getUserVisibleHint()) {
            // The true second argument marks the change as lifecycle-driven. A fragment whose hint
            // is false reports nothing on resume.
            userVisibleCallback.onVisibleToUserChanged(true, true);
        }
    }

    /**
     * 当前管理的fragment在onPause生命周期中执行代码
     */
    public void onPause() {
        if (fragment == null) {
            return;
        }
        if (fragment.getUserVisibleHint()) {
            // Mirrors onResume, so each lifecycle-driven show is paired with a hide only for
            // fragments whose hint is true.
            userVisibleCallback.onVisibleToUserChanged(false, true);
        }
    }

    /**
     * 当前管理的fragment的设置UserVisibleHint
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (fragment == null) {
            return;
        }

        /**
         * 只有fragment已经resume时才通知可见状态变化
         */
        if (fragment.isResumed()) {
            userVisibleCallback.onVisibleToUserChanged(isVisibleToUser, false);
        }
        /**
         * 将可见状态同步给实现了UserVisibleCallback的子fragment
         */
        if (fragment.getActivity() == null) {
            return;
        }

        // A null entry in this list fails the instanceof test and is skipped.
        List<Fragment> childs = fragment.getChildFragmentManager().getFragments();

        if (isVisibleToUser) {
            if (childs.size() > 0) {
                for (Fragment child : childs) {
                    if (child instanceof UserVisibleCallback) {
                        UserVisibleCallback childCallback = (UserVisibleCallback) child;

                        //只有处于hidden状态的fragment才处理
                        if (childCallback.isWaitingShowToUser()) {
                            if (TianEye.isDebugEnabled()) {
                                Log.d(TAG, fragmentName + ": setUserVisibleHint, show child " + child.getClass().getSimpleName());
                            }
                            childCallback.setWaitingShowToUser(false);
                            // This call goes through the child's own setUserVisibleHint, so if the
                            // child forwards it to its helper, the show spreads down one level at
                            // a time.
                            child.setUserVisibleHint(true);
                        }
                    }
                }
            }
        } else {
            if (childs.size() > 0) {
                for (Fragment child : childs) {
                    if (child instanceof UserVisibleCallback) {
                        UserVisibleCallback childCallback = (UserVisibleCallback) child;
                        //只有处于可见状态时才需要处理
                        if (child.getUserVisibleHint()) {
                            if (TianEye.isDebugEnabled()) {
                                Log.d(TAG, fragmentName + ": setUserVisibleHint, hidden child " + child.getClass().getSimpleName());
                            }
                            childCallback.setWaitingShowToUser(true);
                            child.setUserVisibleHint(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * @return fragment已resume且userVisibleHint为true时返回true
     */
    public boolean isVisibleToUser() {
        if (fragment == null) {
            return false;
        }
        // Both conditions are needed. A resumed fragment with hint false is not visible, and
        // neither is a fragment with hint true that is not resumed.
        if (fragment.isResumed() && fragment.getUserVisibleHint()) {
            return true;
        }
        return false;
    }

    public boolean isWaitingShowToUser() {
        return waitingShowToUser;
    }

    public void setWaitingShowToUser(boolean waitingShowToUser) {
        this.waitingShowToUser = waitingShowToUser;
    }

    public interface UserVisibleCallback {
        /**
         * userVisible改变时回调，isByActivityCycle表示是否由生命周期触发
         */
        void onVisibleToUserChanged(boolean isVisibleToUser, boolean isByActivityCycle);

        /**
         * 当前派发状态，是由挂载父容器显示出来的而间接置为可见的，若一开始就不可见，初始化时不覆盖
         */
        boolean isWaitingShowToUser();

        /**
         * Set by the parent's helper when it hides this child, and cleared when it shows the child
         * again.
         */
        void setWaitingShowToUser(boolean waiting);

        //直接调用父类的setUserVisibleHint
        void callSuperSetUserVisibleHint(boolean isVisibleToUser);

        //提供给外界，可感应当前管理的fragment是否对用户可见
        boolean isVisibleToUser();
    }
}
