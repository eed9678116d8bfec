/*
 * Base fragment that shows a vertical list of sections in a SaavnDynamicRecyclerView through a
 * SaavnDynViewAdapter, and keeps that list in step with section change events. Wherever its
 * sections are read, dataSource is cast to HomeSectionManager, so a subclass must supply one;
 * onCreateView also expects recyclerView to be set by then. updateSection chooses an action from
 * the event's change type: it reloads, adds or removes modules, refreshes a single renderer, or
 * shows the empty view. addSection can run only after onCreateView, because it uses the adapter
 * created there.
 */
package obmevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.ui.SaavnDynamicRecyclerView;

public abstract class VerticalDynamicFragment extends BaseSaavnFragment {
  public LayoutInflater inflater;
  public SaavnDynamicRecyclerView recyclerView;
  public int counter = 0;
  public SaavnDynViewAdapter sectionAdapter;
  public LinearLayoutManager layoutManager;
  public PlaybackQueue dataSource;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
  }

  /**
   * The counter is incremented first and 100 is added, so the ids returned are 101, 102 and so on.
   */
  public int nextId() {
    int newId = ++counter + 100;
    return (newId);
  }

  public void updateSection(SectionChangeEvent e) {
    // Events are ignored when null or while the fragment is not attached.
    if (e == null || !attached){
      return;
    }
    SaavnLogger.debug("LEO", "updateDynamicView " + e.changeType.toString());

    // A refresh of a CELLS_STANDARD section reloads the whole adapter and returns before the
    // per-renderer refresh branch below.
    if (e.section != null && e.section.sectionType.equals(SectionModel.SectionType.CELLS_STANDARD)
      && e.changeType.equals(SectionChangeEvent.ChangeType.SECTION_REFRESH)) {
      if (sectionAdapter != null) {
        sectionAdapter.setData((((HomeSectionManager) dataSource).sections), false);
        sectionAdapter.notifyDataSetChanged();
      }
      return;
    }

    if (e.changeType.equals(SectionChangeEvent.ChangeType.SECTION_ADDED)) {
      if (sectionAdapter != null && ((HomeSectionManager) dataSource).sections != null && !((HomeSectionManager) dataSource).sections.isEmpty()) {
        // A module is added only when the adapter has none with that moduleName, which keeps
        // repeated events from adding it twice.
        if (!sectionAdapter.hasModuleWithId(e.section.moduleName)) {
          sectionAdapter.setModules(((HomeSectionManager) dataSource).sections);
          sectionAdapter.notifyModuleAdded(e.section);
        }
      }
    } else if (e.changeType.equals(SectionChangeEvent.ChangeType.SECTION_REMOVED)) {
      // Nothing is removed when the sections list is null or empty.
      if (((HomeSectionManager) dataSource).sections == null || ((HomeSectionManager) dataSource).sections.isEmpty()) {
      } else {
        if (sectionAdapter != null) {
          sectionAdapter.removeModule(e.section, ((HomeSectionManager) dataSource).sections);
        }
      }
    } else if (e.changeType.equals(SectionChangeEvent.ChangeType.SECTION_REFRESH)) {
      SaavnLogger.debug("Alex1", e.section.moduleName);
      if (sectionAdapter != null) {
        // Modules whose name contains "client_" are found by id through the adapter; other modules
        // are found by scanning view holders.
        if (e.section.moduleName.contains("client_")) {
          SectionModel section = e.section;
          if (section != null) {
            ScreenContainer renderer = sectionAdapter.findRendererById(section.moduleName);
            if (renderer != null) {
              renderer.setSectionDisplay(section);
              renderer.refresh();
            }
          }
        } else {
          for (int i = 0, l = sectionAdapter.getItemCount(); i < l; i++) {
            // This returns null for positions that are not laid out, so a section that is off
            // screen is skipped; the loop stops at the first renderer that matches.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof SaavnDynViewAdapter.ItemViewHolder) {
              ScreenContainer renderer = ((SaavnDynViewAdapter.ItemViewHolder) viewHolder).renderer;
              if (renderer != null) {
                if (renderer.getSection() != null && renderer.getSection().moduleName.equals(e.section.moduleName)) {
                  renderer.setSectionDisplay(e.section);
                  renderer.refresh();
                  SaavnLogger.debug("Alex", renderer.getSection().moduleName);
                  return;
                }

              }
            }
          }
        }
      }
    } else  if(e.changeType.equals(SectionChangeEvent.ChangeType.REFRESH_VIEW)) {
      if(sectionAdapter!=null) {
        // Unlike the CELLS_STANDARD refresh, this reload passes true to setData.
        sectionAdapter.setData(((HomeSectionManager) dataSource).sections, true);
        sectionAdapter.notifyDataSetChanged();
      }
    }
    else if(e.changeType.equals(SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW)) {
      try {
        // The empty view is shown and the list is hidden only when the layout contains empty_view.
        if (rootView.findViewById(R.id.empty_view) != null) {
          rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
          try {
            ((TextView) rootView.findViewById(R.id.textView1)).setText("Oops! \ud83d\ude15");
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          recyclerView.setVisibility(View.GONE);
        }
      } catch (Exception ex){
        ex.printStackTrace();
      }
    }


  }

  public void addSection(ScreenContainer renderer) {
    ((HomeSectionManager) dataSource).handleChange(renderer.getSection(), SectionChangeEvent.ChangeType.SECTION_ADDED);
    // The renderer is registered under its section's fixedHeight, after the data source has been
    // told the section was added.
    sectionAdapter.renderers.put(renderer.getSection().fixedHeight, renderer);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    this.inflater = inflater;
    super.onCreateView(inflater, container, savedInstanceState);
    SaavnLogger.info("VerticalDynFragment", "on create view of home fragment");

    layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    // The adapter is built from the sections present at this point, and the class name string is
    // passed as its second argument.
    sectionAdapter = new SaavnDynViewAdapter(((HomeSectionManager) dataSource).sections, this.getClass().toString());

    setHasOptionsMenu(true);


    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Removes every item from the options menu while this fragment takes part in menu preparation.
    menu.clear();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onResume() {

    super.onResume();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Keeps the attached activity; onCreate sets the same field again from getActivity().
    this.activity = activity;
  }

}
