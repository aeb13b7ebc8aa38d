package com.welvonia.member.entity.generator;

import androidx.fragment.app.Fragment;

/**
 * The three tabs of MainAgencyActivity: the director's titles, icons and indicator views, with the
 * city partner's fragments.
 */
public class DataAgencyGenerator extends DataDirectorGenerator {
    /**
     * The tab fragments of ui/agency/tab, named by class: the tab host makes its own instances.
     */
    private static final String[] mFragmentClasses = {
            "com.welvonia.member.ui.agency.tab.AgencyGrabOrderFragment",
            "com.welvonia.member.ui.agency.tab.AgencyErrandShopFragment",
            "com.welvonia.member.ui.agency.tab.AgencyMineFragment"};

    public static Fragment[] getFragments() {
        return instantiate(mFragmentClasses);
    }
}
