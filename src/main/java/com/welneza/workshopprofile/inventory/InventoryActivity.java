/*
 * Hosts the equipment manager screen under a toolbar with an up arrow. onCreate adds an
 * EquipmentManagerFrag to the container under its simple class name, but only when no fragment
 * with that tag exists yet. A recreated activity therefore keeps the restored fragment instead of
 * stacking a second one, and pressing up finishes the activity.
 */
package com.welneza.workshopprofile.inventory;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welneza.android.core.R;
import com.welneza.workshopprofile.inventory.equipment.EquipmentManagerFrag;

public class InventoryActivity extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        toolbar  = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(EquipmentManagerFrag.class.getSimpleName());
        if (fragment == null){
            fragment = new EquipmentManagerFrag();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment, EquipmentManagerFrag.class.getSimpleName());
            transaction.commit();
        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
