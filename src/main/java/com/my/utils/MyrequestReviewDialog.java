/*
 * Alert dialogs in two forms. The one-argument constructor asks the player, after a high score, to
 * rate the game, with one button that opens its store page and one that only closes. The
 * three-argument constructor shows the caller's title and message with a single OK that only
 * closes.
 */
package com.my.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class MyrequestReviewDialog extends AlertDialog {
	private Context myCon;
	//コンストラクタ 
    public MyrequestReviewDialog(Context context) {
        super(context);
        // Kept so the positive button's listener, which only receives the dialog, can start the
        // store activity.
        myCon = context;
        String title = "ハイスコア";
        String message = "ハイスコアおめでとうございます。\nよろしかったら「バランスタイガー」の評価をぜひお願いします!!";
        //タイトルをセット
        setTitle(title);
        //メッセージをセット 
        setMessage(message);
         
        //OKボタンをセット 
        setButton(DialogInterface.BUTTON_POSITIVE, "評価する", new OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                //ダイアログを閉じる 
                dialog.dismiss();
                // The market scheme opens the game's listing in the store app; the dialog is
                // dismissed before that activity starts.
                Uri uri = Uri.parse("market://details?id=com.example.game");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                myCon.startActivity(intent);
            }
        });
         
        //次回だけ閉じるボタンをセット 
        setButton(DialogInterface.BUTTON_NEGATIVE, "後で", new OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                //ダイアログを閉じる 
                dialog.dismiss();
            }
        });
    }
    public MyrequestReviewDialog(Context context, String title, String message) {
        super(context);
        myCon = context;
        //タイトルをセット
        setTitle(title);
        //メッセージをセット
        setMessage(message);
         
        //OKボタンをセット
        setButton(DialogInterface.BUTTON_POSITIVE, "OK", new OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                //ダイアログを閉じる
                dialog.dismiss();
            }
        });
    }
}
