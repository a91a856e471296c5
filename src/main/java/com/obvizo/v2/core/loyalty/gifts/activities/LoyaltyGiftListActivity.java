package com.obvizo.v2.core.loyalty.gifts.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the loyalty gifts of the user.
 */
public class LoyaltyGiftListActivity extends AppCompatActivity {
}
