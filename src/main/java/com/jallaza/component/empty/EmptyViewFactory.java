/*
 * Maps an EmptyView.Type to the matching BaseEmpty subclass and returns the view it builds. Each
 * variant receives the same text, text mode, search flag and listener. Only the mail and punch
 * variants use the mode and the listener, and only the default variant uses the search flag.
 */
package com.jallaza.component.empty;

import android.content.Context;
import android.view.View;

class EmptyViewFactory {
        public  View getView(Context context, String text, EmptyView.Type type, EmptyView.TextShow textShow, boolean isSearch, EmptyView.TextOnClickListener listener){
            // The view starts as a default variant, so a case that assigns nothing, such as
            // ACTIVITY, returns the default layout.
            View view = new EmptyDefaultView(context,text,textShow,isSearch, listener).getView();
            // type must be non-null, because switching on a null enum throws NullPointerException;
            // EmptyView never passes null, since its setter ignores null.
            switch (type){
                case DEFAULT:
                    view = new EmptyDefaultView(context,text,textShow,isSearch, listener).getView();
                    break;
                case PUNCH:
                    view = new EmptyPunchView(context,text,textShow,isSearch, listener).getView();
                    break;
                case MAIL:
                    view = new EmptyMailView(context,text,textShow,isSearch, listener).getView();
                    break;
                case NET:
                    view = new EmptyNetView(context,text,textShow,isSearch, listener).getView();
                    break;
                case ACTIVITY:
                    break;
                case CHAT:
                    view = new EmptyChatView(context,text,textShow,isSearch, listener).getView();
                    break;
                case COLLECTION:
                    view = new EmptyCollectionView(context,text,textShow,isSearch, listener).getView();
                    break;
                default:
                    view = new EmptyDefaultView(context,text,textShow,isSearch, listener).getView();
                    break;
            }
            return view;
        }

}
