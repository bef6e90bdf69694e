package com.jalsazo.invitation.posterdesigner.newClass;

import androidx.appcompat.app.AppCompatActivity;

public class MyPosterActivity extends AppCompatActivity {
}
