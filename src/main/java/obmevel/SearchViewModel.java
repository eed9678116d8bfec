/*
 * Empty ViewModel subclass; it adds no state or behavior to the lifecycle ViewModel.
 */
package obmevel;

import androidx.lifecycle.ViewModel;

public class SearchViewModel extends ViewModel {
}
