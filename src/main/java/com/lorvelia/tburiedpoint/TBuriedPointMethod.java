/*
 * Static hooks that UI listeners and fragment lifecycle methods call into. View clicks and list
 * item clicks or selections go to TBuriedPointFactory, and the other widget events are only
 * logged. Fragment resume, pause, visibility-hint and hidden changes first update two static
 * fragment maps, then report show or hide to the factory only for a fragment in the matching
 * visible or resumed state.
 */
package com.lorvelia.tburiedpoint;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.lorvelia.tburiedpoint.manager.TBuriedPointFactory;
import com.lorvelia.tburiedpoint.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能描述: 埋点插件处理类
 */

public class TBuriedPointMethod {

    /**
     * 存放是否在活动fragment
     * 用来存放 <FragmentHashCode, <ViewHashCode, FragmentName>>
     */
    public static ConcurrentHashMap<Integer, Pair<Integer, String>> aliveFragMap = new ConcurrentHashMap<>();
    /**
     * 用来存放 <Fragment, ViewHashCode>
     */
    public static ConcurrentHashMap<Object, Integer> fragmentMap = new ConcurrentHashMap<>();

    public static void onClick(View view) {

        TBuriedPointFactory.getInstance().onClick(view);

    }

    /**
     * Dialog button clicks are only logged, and neither the dialog nor the button index is
     * reported.
     */
    public static void onClick(Object onClickListener, DialogInterface dialog, int which) {
        LogUtils.log("onClick");
    }

    /**
     * Only the row view reaches the factory. The adapter, position and id are dropped, and a null
     * row view is passed on unchanged.
     */
    public static void onItemClick(Object onItemClickListener, AdapterView<?> parent, View view, int position, long id) {

        TBuriedPointFactory.getInstance().onClick(view);
    }

    /**
     * A selection is reported exactly like an item click on the selected row view.
     */
    public static void onItemSelected(Object onItemSelectedListener, AdapterView<?> parent, View view, int position, long id) {

        onItemClick(onItemSelectedListener, parent, view, position, id);
    }

    public static void onGroupClick(Object onGroupClickListener, ExpandableListView parent, View v, int groupPosition, long id) {
        LogUtils.log("onGroupClick");
    }

    public static void onChildClick(Object onChildClickListener, ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        LogUtils.log("onChildClick");
    }

    public static void onStopTrackingTouch(Object onSeekBarChangeListener, SeekBar seekBar) {
        LogUtils.log("onStopTrackingTouch");
    }

    public static void onRatingChanged(Object onRatingBarChangeListener, RatingBar ratingBar, float rating, boolean fromUser) {
        LogUtils.log("onRatingChanged");
    }

    public static void onCheckedChanged(Object onCheckedChangeListener, RadioGroup group, int checkedId) {
        LogUtils.log("onCheckedChanged");
    }

    public static void onCheckedChanged(Object onCheckedChangeListener, CompoundButton buttonView, boolean isChecked) {
        LogUtils.log("onCheckedChanged");

    }

    /**
     * The fragment is recorded first. Show is then sent only when it is not hidden and its
     * user-visible hint is true, under the same test for either fragment class.
     */
    public static void onFragmentResume(Object frag) {
        addAliveFragment(frag);
        // An object of neither fragment class is ignored: addAliveFragment finds no view to
        // record, and neither branch sends show.
        if (frag instanceof Fragment && !((Fragment) frag).isHidden() && ((Fragment) frag).getUserVisibleHint()) {
            TBuriedPointFactory.getInstance().onFragmentShow(frag);
        } else if (frag instanceof android.app.Fragment && !((android.app.Fragment) frag).isHidden() && ((android.app.Fragment) frag).getUserVisibleHint()) {
            TBuriedPointFactory.getInstance().onFragmentShow(frag);
        }

    }

    /**
     * Removal runs before the hide check. Hide uses the same not-hidden and visible-hint test as
     * resume, so a fragment that got no show on resume also gets no hide on pause.
     */
    public static void onFragmentPause(Object frag) {
        removeAliveFragment(frag);
        if (frag instanceof Fragment && !((Fragment) frag).isHidden() && ((Fragment) frag).getUserVisibleHint()) {
            TBuriedPointFactory.getInstance().onFragmentHide(frag);
        } else if (frag instanceof android.app.Fragment && !((android.app.Fragment) frag).isHidden() && ((android.app.Fragment) frag).getUserVisibleHint()) {
            TBuriedPointFactory.getInstance().onFragmentHide(frag);
        }
    }

    /**
     * The maps follow the hint whatever the lifecycle state. Show or hide is sent only for a
     * resumed fragment, so a hint change on a paused fragment updates the maps without reporting
     * anything.
     */
    public static void setFragmentUserVisibleHint(Object frag, boolean isVisibleToUser) {

        if (isVisibleToUser) {
            addAliveFragment(frag);
        } else {
            removeAliveFragment(frag);
        }
        if (frag instanceof Fragment) {
            if (((Fragment) frag).isResumed()) {
                if (isVisibleToUser) {
                    TBuriedPointFactory.getInstance().onFragmentShow(frag);
                } else {
                    TBuriedPointFactory.getInstance().onFragmentHide(frag);
                }
            }
        } else if (frag instanceof android.app.Fragment) {
            if (((android.app.Fragment) frag).isResumed()) {
                if (isVisibleToUser) {
                    TBuriedPointFactory.getInstance().onFragmentShow(frag);
                } else {
                    TBuriedPointFactory.getInstance().onFragmentHide(frag);
                }
            }
        }
    }

    /**
     * The show or hide event is sent once, by setFragmentUserVisibleHint, for a resumed fragment.
     */
    public static void onFragmentHiddenChanged(Object frag, boolean hidden) {
        setFragmentUserVisibleHint(frag, !hidden);
    }

    /**
     * Records the fragment only once its view exists. aliveFragMap is keyed by the fragment's hash
     * code and holds the view hash and simple class name; for example, a HomeFragment whose view
     * hash is 42 stores (42, "HomeFragment"). fragmentMap receives the fragment itself only while
     * the factory reports selection on. A repeat call replaces the earlier entry.
     */
    private static void addAliveFragment(Object frag) {
        View view = null;
        if (frag instanceof android.app.Fragment) {
            view = ((android.app.Fragment) frag).getView();
        } else if (frag instanceof Fragment) {
            view = ((Fragment) frag).getView();
        }
        if (view != null) {
            int viewHash = view.hashCode();
            aliveFragMap.put(frag.hashCode(), new Pair<>(viewHash, frag.getClass().getSimpleName()));
            if (TBuriedPointFactory.getInstance().isSelected()) {
                fragmentMap.put(frag, viewHash);
            }
        }
    }

    /**
     * A null fragment is ignored. fragmentMap entries are removed whether or not selection is
     * still on, so no fragment stays reachable after selection is turned off.
     */
    private static void removeAliveFragment(Object frag) {
        if (frag != null) {
            aliveFragMap.remove(frag.hashCode());
            fragmentMap.remove(frag);
        }
    }

}
