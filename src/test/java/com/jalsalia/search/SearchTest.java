/*
 * Exercises search end to end against StubServer. Each test enters SearchActivity through
 * SearchCreator's flow from a plain activity, then types or taps and waits for the screen to
 * settle. setUp starts the server, sets one warehouse, installs a new SearchController and clears
 * the user; tearDown resumes the server. The helpers read the list adapter beneath any header
 * wrapper and keep only rows of type 0 as products, so results() both waits for and returns the
 * shown products. The tests cover hot words, suggestions, price sort with paging, history,
 * recommendations for a word with no goods, cart buttons, the in-stock filter and the retry page.
 */
package com.jalsalia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.jalsalia.search.control.SearchController;
import com.jalsalia.search.custom.SearchCreator;
import com.jalsalia.search.model.entity.HistoryRecord;
import com.jalsalia.search.model.entity.ProductItem;
import com.jalsalia.search.model.entity.SearchListDataTypeModel;
import com.jalsalia.search.ui.activity.SearchActivity;
import com.jalsalia.search.ui.widget.HotWidget;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.model.entity.HouseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** Search as a user reaches it: SearchCreator.getSearchFlow().enterSearch(context). */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchTest {

    /**
     * Started per test; its store's catalog gives the stock the cart test reads before and after
     * adding.
     */
    private StubServer server;
    /**
     * Set by enterSearch, and view() reads from it, so each test must call enterSearch before any
     * view lookup.
     */
    private SearchActivity screen;

    @Before
    public void setUp() {
        server = StubServer.start();
        HouseResult guangdong = new HouseResult();
        guangdong.province_id = "104104";
        guangdong.province_name = "广东";
        guangdong.warehouse = "VIP_NH";
        // Sets a single province warehouse before any search, with a plain VipAPICallback as the
        // listener.
        WareCreator.getWareController().setWareHouse(Collections.singletonList(guangdong), "广东", null, new VipAPICallback());
        // a new controller per test: its history comes from this test's database
        SearchCreator.setController(new SearchController());
        UserEntityKeeper.clear();
    }

    @After
    public void tearDown() {
        // Undoes a server pause left by a test that failed before resuming.
        server.resume();
    }

    private SearchActivity enterSearch() {
        // A bare Activity is the launching context; its shadow records the intent enterSearch
        // starts, and that intent then builds the real SearchActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchCreator.getSearchFlow().enterSearch(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        return screen;
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    /** Types the keyword and presses the keyboard's search key. */
    private void search(String keyword) {
        EditText edit = view(R.id.edit_text);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps the adapter in a HeaderViewListAdapter when it has header or footer
        // views; unwrapping gives the app's own rows and positions.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static List<ProductItem> products(ListView list) {
        List<ProductItem> items = new ArrayList<ProductItem>();
        ListAdapter rows = rows(list);
        for (int i = 0; i < rows.getCount(); i++) {
            SearchListDataTypeModel row = (SearchListDataTypeModel) rows.getItem(i);
            // Rows whose type is not 0 hold other data and are skipped; only type 0 carries a
            // ProductItem.
            if (row.getType() == 0) {
                items.add((ProductItem) row.getData());
            }
        }
        return items;
    }

    private static double price(ProductItem p) {
        // The price comes as a string; parseDouble throws NumberFormatException if it is not
        // numeric.
        return Double.parseDouble(p.getGoods().getJalsaliaPrice());
    }

    private List<ProductItem> results() {
        ListView list = view(R.id.search_list);
        // Waits for three things together (result panel visible, list shown, at least one
        // product), so results() never returns an empty list.
        Wait.until(() -> view(R.id.search_result).getVisibility() == View.VISIBLE && list.isShown()
                && !products(list).isEmpty());
        return products(list);
    }

    @Test
    public void hotWordsShowAndTappingOneSearches() {
        enterSearch();
        HotWidget hot = view(R.id.hot_widget);
        // Hot words arrive asynchronously; the first child is then read as a TextView and its text
        // is the keyword.
        Wait.until(() -> hot.getChildCount() > 0);
        assertEquals(View.VISIBLE, view(R.id.hot_frame).getVisibility());
        TextView word = (TextView) hot.getChildAt(0);
        String keyword = word.getText().toString();

        word.performClick();

        List<ProductItem> found = results();
        for (ProductItem p : found) {
            // Every product found must contain the tapped word in its name, and the word must be
            // written into the search box.
            assertTrue(p.getGoods().getName().contains(keyword));
        }
        assertEquals(keyword, ((EditText) view(R.id.edit_text)).getText().toString());
    }

    @Test
    public void typingShowsSuggestionsAndTappingOneSearches() {
        enterSearch();
        ((EditText) view(R.id.edit_text)).setText("玫瑰");
        ListView tips = view(R.id.key_word_list);
        Wait.until(() -> view(R.id.tip_frame).getVisibility() == View.VISIBLE);
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < tips.getAdapter().getCount(); i++) {
            words.add((String) tips.getAdapter().getItem(i));
        }
        // words.toString() as the message lists all suggestions when the check fails.
        assertTrue(words.toString(), words.contains("红玫瑰花束") && words.contains("粉玫瑰礼盒"));

        // Clicks the word's adapter position, with a null view and id 0.
        tips.performItemClick(null, words.indexOf("粉玫瑰礼盒"), 0);

        List<ProductItem> found = results();
        assertEquals("粉玫瑰礼盒", found.get(0).getGoods().getName());
        // After a suggestion is chosen, its product comes first and the suggestion frame is
        // hidden.
        assertEquals(View.GONE, view(R.id.tip_frame).getVisibility());
    }

    @Test
    public void searchSortsByPriceAndLoadsTheNextPageAtTheEnd() {
        enterSearch();
        search("花漾");
        List<ProductItem> first = results();
        // The first page holds exactly SearchConfig.LIMIT products.
        assertEquals(SearchConfig.LIMIT, first.size());
        ListView list = view(R.id.search_list);

        // the sort bar is the first row: price, from high to low
        Wait.until(() -> list.getChildCount() > 0);
        // The sort bar is looked up inside the list's first child, which is why the wait for a
        // child comes first.
        list.getChildAt(0).findViewById(R.id.club_sort_price).performClick();
        // Sorting is asynchronous, so the wait lasts until the expected top name heads the list.
        Wait.until(() -> !products(list).isEmpty() && products(list).get(0).getGoods().getName().equals("花漾 精选31号"));
        List<ProductItem> byPrice = products(list);
        for (int i = 1; i < byPrice.size(); i++) {
            // Each price is at least the next one, so the order is from high to low.
            assertTrue(price(byPrice.get(i - 1)) >= price(byPrice.get(i)));
        }

        // scrolling to the end loads page 2, still by price
        list.setSelection(rows(list).getCount() - 1);
        Wait.until(() -> products(list).size() == 2 * SearchConfig.LIMIT);
        List<ProductItem> two = products(list);
        // The page boundary keeps the order: index LIMIT - 1, the last of page 1, costs at least
        // index LIMIT, the first of page 2.
        assertTrue(price(two.get(SearchConfig.LIMIT - 1)) >= price(two.get(SearchConfig.LIMIT)));
    }

    @Test
    public void searchesAreKeptInTheHistoryWhichClearEmpties() {
        enterSearch();
        search("向日葵");
        results();
        // The search bar's left image leaves the results and shows the history.
        view(R.id.search_bar_left_img).performClick();

        ListView history = view(R.id.history_list);
        Wait.until(() -> view(R.id.history_frame).getVisibility() == View.VISIBLE);
        SearchListDataTypeModel newest = (SearchListDataTypeModel) history.getAdapter().getItem(0);
        // Adapter position 0 is the newest search.
        assertEquals("向日葵", ((HistoryRecord) newest.getData()).getKeyWord());
        // kept in the database: a new controller reads it back
        assertEquals("向日葵", new SearchController().getHistoryRecord().get(0).getKeyWord());

        // The last adapter position is tapped to clear the history; afterwards the frame is gone
        // and a new controller reads back an empty list.
        history.performItemClick(null, history.getAdapter().getCount() - 1, 0);

        assertEquals(View.GONE, view(R.id.history_frame).getVisibility());
        assertTrue(new SearchController().getHistoryRecord().isEmpty());
    }

    @Test
    public void aWordWithoutGoodsShowsRecommendations() {
        enterSearch();
        search("仙人掌");
        ListView recommended = view(R.id.suggest_list);
        // A word with no goods shows the empty page with a first page of 10 recommended products,
        // and the result list is gone.
        Wait.until(() -> view(R.id.empty_page).isShown() && products(recommended).size() == 10);
        assertEquals(View.GONE, view(R.id.search_list).getVisibility());
        for (ProductItem p : products(recommended)) {
            // The stock is a string; every recommended product must have more than zero.
            assertTrue(Integer.parseInt(p.getGoodsStock().stock) > 0);
        }

        // Scrolling to the last recommended row loads 10 more, giving 20.
        recommended.setSelection(rows(recommended).getCount() - 1);
        Wait.until(() -> products(recommended).size() == 20);
    }

    @Test
    public void theCartButtonsOfResultAndRecommendedRowsAddTheirFirstSize() throws Exception {
        // Adding to the cart needs a signed-in account.
        AppStart.signIn("search" + System.nanoTime());
        enterSearch();
        search("向日葵");
        ProductItem sunflower = results().get(0);
        String sizeId = sunflower.getGoodsStock().sizes.get(0).sizeId;
        // Stock is read from the server's catalog before the click, so the drop by one can be
        // checked afterwards.
        int stock = server.store.catalog.size(sizeId).stock;
        ListView list = view(R.id.search_list);
        Wait.until(() -> list.getChildCount() > 1);

        // Child 0 holds the sort bar, so child 1 is the row of results().get(0), whose first size
        // is expected to lose one unit.
        list.getChildAt(1).findViewById(R.id.img_cart).performClick();

        Wait.until(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stock - 1, server.store.catalog.size(sizeId).stock);

        // Clears the first toast, so the next wait only passes on the second add's toast.
        ShadowToast.reset();
        search("仙人掌");
        ListView recommended = view(R.id.suggest_list);
        // More than two children must exist so that child 2 can be clicked.
        Wait.until(() -> view(R.id.empty_page).isShown() && recommended.getChildCount() > 2);
        ProductItem top = products(recommended).get(0);
        String topSize = top.getGoodsStock().sizes.get(0).sizeId;
        int topStock = server.store.catalog.size(topSize).stock;

        // Child 2 is clicked, and the stock of the first size of products(recommended).get(0) is
        // checked, so the rows above it are not product rows.
        recommended.getChildAt(2).findViewById(R.id.img_cart).performClick();

        Wait.until(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(topStock - 1, server.store.catalog.size(topSize).stock);
    }

    @Test
    public void inStockOnlyShowsTheFilterEmptyViewWhenNothingIsLeft() {
        enterSearch();
        search("满天星");
        results();
        ListView list = view(R.id.search_list);
        Wait.until(() -> list.getChildCount() > 0);

        // The in-stock-only toggle of the sort bar removes every result of this word, which shows
        // the filter's empty view.
        list.getChildAt(0).findViewById(R.id.club_sort_haveproduct).performClick();

        Wait.until(() -> view(R.id.fliter_empty).getVisibility() == View.VISIBLE);
        assertTrue(products(list).isEmpty());
    }

    @Test
    public void aNetworkErrorShowsTheRetryPage() {
        enterSearch();
        // With the server paused the search fails and the retry page shows; the server is resumed
        // before retrying.
        server.pause();
        search("玫瑰");
        Wait.until(() -> view(R.id.load_failed_page).getVisibility() == View.VISIBLE);

        server.resume();
        // The retry button repeats the search, which now returns results.
        view(R.id.load_fail_button_1).performClick();

        assertTrue(results().size() > 0);
    }
}
