/*
 * Combines several filters into one by flattening any nested groups into a single ordered list.
 * The last filter in that list is kept apart as the main filter and the rest are pre-filters. Each
 * addBaseFilter call rebuilds both from the directly held filters. Lifecycle calls (init, output
 * size changes, release) go to the directly held children, not to the flattened list.
 */
package com.bribenor.BaseFilter;

import com.nativecore.utils.LogDebug;

import java.util.ArrayList;

public class BaseFilterGroup extends BaseFilter {

    private static final String TAG = "BaseFilter.BaseFilterGroup";

    /**
     * Filters as added, possibly including nested groups; the only input that updateBaseFilters
     * reads.
     */
    private final ArrayList<BaseFilter> mBaseFilters = new ArrayList<BaseFilter>();
    /**
     * Derived flattened list without its last element; rebuilt from scratch on every add, so it
     * never keeps stale entries.
     */
    private final ArrayList<BaseFilter> mPreBaseFilters = new ArrayList<BaseFilter>();
    /**
     * Last element of the flattened list, or null when the group flattens to nothing.
     */
    private BaseFilter mMainBaseFilter;

    /**
     * A null argument is ignored and leaves the derived lists untouched.
     */
    public void addBaseFilter(BaseFilter baseFilter) {
        if (null == baseFilter) {
            return;
        }
        mBaseFilters.add(baseFilter);
        updateBaseFilters();
    }

    /**
     * Returns mPreBaseFilters[index] if index >= 0 && index < mPreBaseFilters.size(), otherwise null.
     *
     * @param index int
     * @return BaseFilter
     */
    public BaseFilter getPreBaseFilter(int index) {
        if (index < 0 || index >= mPreBaseFilters.size()) {
            LogDebug.e(TAG, "getPreBaseFilter() error! " + "(index < 0 || index >= mPreBaseFilters.size())");
            return null;
        }
        return mPreBaseFilters.get(index);
    }

    @Override
    public int init(BaseFilterListener baseFilterListener) {
        // A null listener is replaced by one that does nothing and reports 0 for source width and
        // height, so children never receive null.
        if (null == baseFilterListener) {
            baseFilterListener = new BaseFilterListener() {

                @Override
                public void onSetAttribTextureCoordinate(MutilInputBaseFilter mutilInputBaseImageFilter, int value) {

                }

                @Override
                public void onSetUniformTexture(MutilInputBaseFilter mutilInputBaseImageFilter, int value) {

                }

                @Override
                public int onGetSourceWidth(int value) {
                    return 0;
                }

                @Override
                public int onGetSourceHeight(int value) {
                    return 0;
                }
            };
        }
        for (BaseFilter baseFilter : mBaseFilters) {
            // Stops at the first child returning a negative code, releases every child and the
            // group, and returns -1; onInit runs only after all children succeed.
            if (baseFilter.init(baseFilterListener) < 0) {
                release();
                return -1;
            }
        }
        onInit();
        return 0;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (BaseFilter baseFilter : mBaseFilters) {
            baseFilter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void release() {
        // Children are released before the group's own resources.
        for (BaseFilter baseFilter : mBaseFilters) {
            baseFilter.release();
        }
        super.release();
    }

    /**
     * Returns the live list; changing it directly does not rebuild the pre-filters or main filter.
     */
    public ArrayList<BaseFilter> getBaseFilters() {
        return mBaseFilters;
    }

    public BaseFilter getMainBaseFilter() {
        return mMainBaseFilter;
    }

    public int getPreBaseFiltersSize() {
        return mPreBaseFilters.size();
    }

    // Flattens nested groups; the last filter becomes the main filter, the rest are pre-filters.
    private void updateBaseFilters() {
        BaseFilterGroup baseFilterGroup;
        ArrayList<BaseFilter> preBaseFilters;

        if (null == mBaseFilters) {
            return;
        }
        mPreBaseFilters.clear();
        mMainBaseFilter = null;
        for (BaseFilter baseFilter : mBaseFilters) {
            // Example: [A, G, D] where G holds [B, C] gives pre-filters [A, B, C] and main D; G's
            // own main C is appended as an ordinary pre-filter.
            if (baseFilter instanceof BaseFilterGroup) {
                baseFilterGroup = (BaseFilterGroup) baseFilter;
                // The nested group is rebuilt first so its derived lists match its current
                // children.
                baseFilterGroup.updateBaseFilters();
                preBaseFilters = baseFilterGroup.mPreBaseFilters;
                if (!preBaseFilters.isEmpty()) {
                    mPreBaseFilters.addAll(preBaseFilters);
                }
                if (null != baseFilterGroup.getMainBaseFilter()) {
                    mPreBaseFilters.add(baseFilterGroup.getMainBaseFilter());
                }
            } else {
                mPreBaseFilters.add(baseFilter);
            }
        }
        int preBaseFiltersCounter = mPreBaseFilters.size();
        if (preBaseFiltersCounter > 0) {
            mMainBaseFilter = mPreBaseFilters.remove(preBaseFiltersCounter - 1);
        }
    }
}
