/*
 * Shows the favorite items in a two-column grid, or a help panel when there are none.
 * onViewCreated keeps the inflated view, registers a receiver for the "updateList" broadcast on
 * the host activity, then builds the grid with fillRecyclerView. That same reload runs again on
 * each broadcast and on every resume, so the grid follows fileUtils.getFavorites. The receiver
 * stays registered from onViewCreated until onDestroyView. Two buttons open the how-to-use screen
 * or launch the messaging app by its package name.
 */
package fragments;

import adapters.itemsAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaren.whatsappstatus.R;
import com.weldaren.whatsappstatus.howToUseActivity;

import java.util.List;

import models.item;

import utils.AppConfig;
import utils.fileUtils;

public class favorite_fragment extends Fragment {
    RecyclerView recyclerView;
    itemsAdapter adapter;
    View parent;

    public static favorite_fragment newInstance() {
        return new favorite_fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The shared videos layout must hold the recyclerView, howToUseHolder, howToUse and
        // openWhatsapp ids looked up below; attachToRoot is false because the fragment manager
        // adds the view itself.
        return inflater.inflate(R.layout.videos_fragment_layout,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field because fillRecyclerView looks up howToUseHolder on it every time it
        // runs.
        parent=view;
        registerReceiver();
        recyclerView=view.findViewById(R.id.recyclerView);
        fillRecyclerView();

        parent.findViewById(R.id.howToUse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null howToUseActivity.activity is treated as that screen already being
                // open, so the host activity is finished instead of stacking a second copy.
                if(howToUseActivity.activity==null) {
                    Intent intent = new Intent(getActivity(), howToUseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else{
                    getActivity().finish();
                }
            }
        });

        parent.findViewById(R.id.openWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsapp();
            }
        });
    }


    /**
     * Rebuilds the grid from scratch. A null or empty list hides the RecyclerView, shows the help
     * panel and returns with the adapter field left as it was. Otherwise a new adapter and a
     * two-column GridLayoutManager replace the old ones.
     */
    void fillRecyclerView(){
        List<item> list = fileUtils.getFavorites();


        if(list!=null && list.size()!=0){
            recyclerView.setVisibility(View.VISIBLE);
            parent.findViewById(R.id.howToUseHolder).setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            parent.findViewById(R.id.howToUseHolder).setVisibility(View.VISIBLE);
            return;
        }
        adapter=new itemsAdapter(list, R.layout.image_item);
        adapter.isVideo=false;
        // Only this fragment sets fileTypeCheck; isVideo stays false as in the image grid.
        adapter.fileTypeCheck=true;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(adapter);


    }

    public void openWhatsapp() {
        // getLaunchIntentForPackage returns null when no installed app with that package has a
        // launcher entry.
        Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
        if (LaunchIntent != null) {
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(LaunchIntent);
        } else {
            Toast.makeText(getActivity(),"WhatsApp app not found",Toast.LENGTH_SHORT).show();
            // The fallback shows a short toast, then passes the site address to
            // AppConfig.openLink.
            AppConfig.openLink("http://www.whatsapp.com");
        }
    }


    MyBroadCastReceiver myBroadCastReceiver;

    /**
     * Each call creates a new receiver and overwrites the field, so every registration must be
     * matched by the unregister in onDestroyView for that same object.
     */
    void registerReceiver() {
        myBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateList");
        getActivity().registerReceiver(myBroadCastReceiver, intentFilter);
        Log.e("main ", "Receiver Registred");
    }

    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            Log.e("main ", "onReceive() called");

            // Unlike the image and video fragments, a broadcast here always reloads favorites from
            // fileUtils instead of only notifying the existing adapter.
            fillRecyclerView();
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        getActivity().unregisterReceiver(myBroadCastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes favorites changed while the fragment was paused appear on
        // return.
        fillRecyclerView();
    }
}
