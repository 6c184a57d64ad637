/*
 * Click listener that passes its SearchView and the clicked view to one of three static SearchView
 * methods. The method is chosen by the kind fixed at construction: 0, 1, or any other value.
 */
package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClick implements View.OnClickListener {

    public final int kind;


    public final SearchView searchView;

    public SearchViewClick(SearchView searchView, int kind) {

        this.kind = kind;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SearchView.jI(searchView, view);
                break;

            case 1:
                SearchView.II(searchView, view);
                break;

            default:
                SearchView.ll(searchView, view);
                break;
        }
    }
}
