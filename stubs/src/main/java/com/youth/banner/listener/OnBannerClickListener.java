// Stand-in for the youth banner 1.4 API (com.youth.banner:banner 1.4.x); only 2.x, with another API,
// is served.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /** position starts at 1 */
    void OnBannerClick(int position);
}
