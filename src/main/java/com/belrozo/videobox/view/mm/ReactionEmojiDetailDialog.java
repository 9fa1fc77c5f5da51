/*
 * Bottom sheet that shows reaction details for one message, with one pager tab per emoji, set up
 * through ReactionEmojiDetailBuilder. The builder copies its values straight into the fragment's
 * fields and shows it; nothing is put into arguments, so onCreate closes a recreated instance
 * whose data source is null. onCreateDialog sizes the sheet from the largest single emoji count
 * unless custom sizes were given. onCreateView connects a StickerPagerAdapter to the pager and the
 * tabs and opens on the initial emoji's page.
 */
package com.belrozo.videobox.view.mm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import us.zoom.androidlib.material.ZMBottomSheetDialog;
import us.zoom.androidlib.material.ZMViewPagerBottomSheetDialogFragment;
import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.utils.UIUtil;
import us.zoom.androidlib.widget.ZMViewPager;
import us.zoom.videomeetings.R;

/**
 * reaction详情面板，通过builder进行配置，在show方法进行显示。
 */
public final class ReactionEmojiDetailDialog extends ZMViewPagerBottomSheetDialogFragment
        implements TabLayout.BaseOnTabSelectedListener {

    /**
     * 数据源
     */
    private ChatMessageModel dataSource;
    /**
     * 初始的表情key，打开时选中此key对应的tab
     */
    private String initialEmojiKey;
    /**
     * ViewPager适配器，用于表情分页显示
     */
    private StickerPagerAdapter pagerAdapter;

    /**
     * 自定义宽度，为0时使用默认值
     */
    private int customWidth = 0;

    /**
     * 自定义高度，为0时使用默认值
     */
    private int customHeight = 0;

    /**
     * Number of pages kept alive beside the visible one; the builder overrides it only with a
     * non-zero value.
     */
    private int offscreenPageLimit = 5;

    /**
     * 计算出所有表情中最大的数量
     */
    private long getMaxEmojiCount() {
        // No data source or an empty list gives 0; otherwise the highest count wins, for example
        // counts 2, 7 and 3 give 7.
        if (dataSource == null) {
            return 0;
        }
        List<EmojiCountItem> list = dataSource.getEmojiCountItems();
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            long max = 0;
            for (EmojiCountItem item : list) {
                if (item.getCount() > max) {
                    max = item.getCount();
                }
            }
            return max;
        }
    }

    /**
     * Entry point for configuration; the dialog is created and shown in the builder's show call.
     */
    public static ReactionEmojiDetailBuilder builder(Context context) {
        return new ReactionEmojiDetailBuilder(context);
    }

    private ZMViewPager viewPager;

    private TabLayout tabLayout;

    /**
     * Any earlier dialog with the same tag is removed in the same transaction, so only one is
     * shown, and the back stack entry lets the back key pop it.
     */
    public final void showDetailDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        String tag = "ReactionEmojiDetailDialog";
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        show(ft, tag);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (e.g. on rotation), the dialog has lost the builder's data: it closes.
        if (dataSource == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ZMBottomSheetDialog dialog = new ZMBottomSheetDialog(requireContext(), R.style.ZMReactionDetailDialog);

        // The largest count picks the ratios: 5 or more gives 0.6 and 0.7, 3 or 4 gives 0.45 and
        // 0.6, anything lower 0.33 and 0.5.
        float widthRatio = 0.6f;
        float heightRatio = 0.7f;
        long maxEmoji = getMaxEmojiCount();
        if (maxEmoji >= 5) {
            widthRatio = 0.6f;
            heightRatio = 0.7f;
        } else if (getMaxEmojiCount() >= 3) {
            widthRatio = 0.45f;
            heightRatio = 0.6f;
        } else {
            widthRatio = 0.33f;
            heightRatio = 0.5f;
        }

        // Without a context the dialog is returned with no size set.
        if (getContext() == null) {
            return dialog;
        }
        // Both sizes scale the display height and are truncated to int; for a height of 2000 and a
        // largest count of 4 this gives width 900 and height 1200.
        int width = (int) (UIUtil.getDisplayHeight(getContext()) * widthRatio);
        int height = (int) (UIUtil.getDisplayHeight(getContext()) * heightRatio);

        //优先使用自定义宽度和高度，如果没设置自动使用默认宽度高度
        dialog.setDialogWidth(customWidth != 0 ? customWidth : width);
        dialog.setDialogHeight(customHeight != 0 ? customHeight : height);
        return dialog;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_reaction_emoji_detail_dialog, container, false);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        pagerAdapter = new StickerPagerAdapter(requireContext(), getChildFragmentManager());
        // The adapter gets the same data source, so its tabs match the counts used for sizing.
        pagerAdapter.setDataSource(dataSource);

        viewPager.setAdapter(pagerAdapter);
        // 提前加载page
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        // 初始化显示页面
        viewPager.setCurrentItem(pagerAdapter.indexOfEmoji(initialEmojiKey));
        // Tabs are built from the adapter, so the adapter must be set on the pager first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        bindViewPager(viewPager);
        // set ContentDescription
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Tabs that are missing or have no description keep their default content description.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            String description = pagerAdapter.getCountDescription(i);
            if (StringUtilZm.isEmptyOrNull(description)) {
                continue;
            }
            tab.setContentDescription(description);
        }
        return root;
    }

    @Override
    public final void onDestroyView() {
        // Removes the listener added in onCreateView before the base view teardown.
        tabLayout.removeOnTabSelectedListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Switches page without animation and asks the root view for a new layout.
        if(viewPager != null){
            viewPager.setCurrentItem(tab.getPosition(), false);
            View view =  getView();
            if(view != null){
                view.requestLayout();
            }
        }

    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Collects settings and copies them into a new dialog in show; sizes left at 0 keep the
     * automatic sizing of onCreateDialog.
     */
    public static final class ReactionEmojiDetailBuilder {
        private Context context;
        private ChatMessageModel dataSource;
        private String initialEmojiKey;
        private int widthPx = 0;
        private int heightPx = 0;
        private Boolean checkEnabled;
        private int offscreenLimit;


        public ReactionEmojiDetailBuilder(Context context) {
            this.context = context;
        }

        public ReactionEmojiDetailBuilder setDataSource(ChatMessageModel dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public ReactionEmojiDetailBuilder setCheckEnabled(Boolean checkEnabled) {
            this.checkEnabled = checkEnabled;
            return this;
        }

        public ReactionEmojiDetailBuilder setInitialEmojiKey(String initialEmojiKey) {
            this.initialEmojiKey = initialEmojiKey;
            return this;
        }

        /**
         * 真正显示dialog
         */
        public ReactionEmojiDetailDialog show(FragmentManager fragmentManager) {
            //初始化reactionEmojiDetailDialog
            ReactionEmojiDetailDialog reactionEmojiDetailDialog = new ReactionEmojiDetailDialog();
            reactionEmojiDetailDialog.customWidth = widthPx;
            reactionEmojiDetailDialog.customHeight = heightPx;
            reactionEmojiDetailDialog.dataSource = dataSource;
            reactionEmojiDetailDialog.initialEmojiKey = initialEmojiKey;
            // A limit of 0 keeps the dialog's default of 5.
            if(offscreenLimit != 0){
                reactionEmojiDetailDialog.offscreenPageLimit = offscreenLimit;
            }
            // The dialog is shown before it is returned, so the caller receives an instance that
            // is already being displayed.
            reactionEmojiDetailDialog.showDetailDialog(fragmentManager);
            return reactionEmojiDetailDialog;
        }
    }
}
