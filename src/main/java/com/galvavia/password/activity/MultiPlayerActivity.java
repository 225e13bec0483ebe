/*
 * Sets up a multiplayer match from a category's password list passed in the intent. The list is
 * shuffled and its first 3, 5 or 10 entries, as chosen by the radio group, become the round
 * passwords. Play sends those passwords as a JSON array to the multiplayer play screen and closes
 * this one.
 */
package com.galvavia.password.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.galvavia.password.R;
import com.galvavia.password.module.base.ActivityBase;
import com.galvavia.password.module.bean.MultiPlayerCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiPlayerActivity extends ActivityBase implements View.OnClickListener {

    private List<String> passwords, passwordSubList;
    /**
     * Defaults to 5 rounds, matching the sublist built in initComponent before any radio button
     * changes.
     */
    private int numberOfRounds = 5;
    private ImageView ivPlay;
    private RadioGroup rgRounds;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_player);
        setToolbarMain(R.drawable.password);
        initComponent();
    }

    private void initComponent() {
        ivPlay = findViewById(R.id.ivPlay);
        rgRounds = findViewById(R.id.rgRounds);
        ivPlay.setOnClickListener(this);
        passwords = new ArrayList<>();
        passwordSubList = new ArrayList<>();
        if (!getIntent().hasExtra(MultiPlayerCategoryActivity.EXTRA_MULTIPLAYER_CATEGORY)) {
            return;
        }
        MultiPlayerCategory multiPlayerCategory =
                (MultiPlayerCategory) getIntent().getSerializableExtra(MultiPlayerCategoryActivity.EXTRA_MULTIPLAYER_CATEGORY);
        if (multiPlayerCategory == null) {
            return;
        }

        passwords.addAll(multiPlayerCategory.passwords);
        // Shuffling and then taking the first N entries picks N entries from distinct list
        // positions in random order.
        Collections.shuffle(passwords);
        passwordSubList.clear();
        passwordSubList.addAll(passwords.subList(0, numberOfRounds));


        // Each change rebuilds the sublist from the current shuffle order and stores the count, so
        // onResume keeps the chosen round count.
        rgRounds.setOnCheckedChangeListener((group, checkedId) -> {
            passwordSubList.clear();
            switch (checkedId) {
                case R.id.rbThree:
                    numberOfRounds = 3;
                    passwordSubList.addAll(passwords.subList(0, 3));
                    break;
                case R.id.rbFive:
                    numberOfRounds = 5;
                    passwordSubList.addAll(passwords.subList(0, 5));
                    break;
                case R.id.rbTen:
                    numberOfRounds = 10;
                    passwordSubList.addAll(passwords.subList(0, 10));
                    break;
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so the initial pick is replaced. Returning to this screen
        // reshuffles and draws a new set of the same size.
        Collections.shuffle(passwords);
        passwordSubList.clear();
        passwordSubList.addAll(passwords.subList(0, numberOfRounds));
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.ivPlay) {
            Intent intent = new Intent(this, PlayMultiPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Gson turns the list into a JSON array of strings under the "passwordList" extra.
            intent.putExtra("passwordList", jsonList(passwordSubList));
            startActivity(intent);
            // This screen is closed, so going back from the match skips it.
            finish();
        }
    }

    public String jsonList(List<String> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        System.out.println("json: " + json);
        return json;
    }
}
