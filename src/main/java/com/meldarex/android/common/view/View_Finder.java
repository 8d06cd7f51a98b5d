package com.meldarex.android.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

@Deprecated
public abstract class View_Finder {
    public View parent;

    public View_Finder(Context context, int layout_id) {
        this(LayoutInflater.from(context), context, layout_id);


    }

    public View_Finder(LayoutInflater inflater, Context context, int layout_id) {
        parent = inflater.inflate(layout_id, null);
        parent.setTag(this);
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            String field_name = field.getName();
            if (field_name.equals("this$0") || field_name.equals("this$1")) continue;
            String package_name = context.getPackageName();
            try {
                Class<?> id_class = Class.forName(package_name + ".R$id");
                int value = id_class.getDeclaredField(field_name).getInt(null);
                field.set(this, parent.findViewById(value));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static View_Finder fromViewTag(View view) {
        return (View_Finder) view.getTag();
    }
}
