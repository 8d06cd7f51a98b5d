/*
 * Inflates a layout and fills the subclass's fields by name. Each field is set to the view whose
 * R.id entry in the app's package has the same name, looked up by reflection. The inflated root is
 * kept in parent and tagged with this finder, so fromViewTag can get the finder back from that
 * root.
 */
package com.meldarex.android.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

@Deprecated
public abstract class ViewFinder {
    public View parent;

    public ViewFinder(Context context, int layout_id) {
        this(LayoutInflater.from(context), context, layout_id);


    }

    public ViewFinder(LayoutInflater inflater, Context context, int layout_id) {
        parent = inflater.inflate(layout_id, null);
        parent.setTag(this);
        // Only fields declared by the concrete class itself are filled, not those of a class
        // between it and ViewFinder.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            String field_name = field.getName();
            // this$0 and this$1 are the fields an inner class keeps for its enclosing instances,
            // and no id has those names.
            if (field_name.equals("this$0") || field_name.equals("this$1")) continue;
            String package_name = context.getPackageName();
            try {
                // A field with no matching id, or a view of another type, only prints a stack
                // trace and keeps its value; the loop goes on.
                Class<?> id_class = Class.forName(package_name + ".R$id");
                int value = id_class.getDeclaredField(field_name).getInt(null);
                // This runs inside the superclass constructor, before the subclass's field
                // initializers run. A field with an initializer is set back to that value
                // afterwards, so view fields must be declared without one.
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

    public static ViewFinder fromViewTag(View view) {
        return (ViewFinder) view.getTag();
    }
}
