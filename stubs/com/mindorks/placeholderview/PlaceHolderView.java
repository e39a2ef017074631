// Stand-in for mindorks PlaceHolderView (com.mindorks:placeholderview, not served): a support
// RecyclerView whose rows are plain objects ("view resolvers") described by the annotations in
// com.mindorks.placeholderview.annotations. Each row inflates the class's @Layout; at each bind its
// @View fields are set, its @Click methods are wired and its @Resolve methods
// run.
package com.mindorks.placeholderview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.NonReusable;
import com.mindorks.placeholderview.annotations.Resolve;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PlaceHolderView extends RecyclerView {
    private final List<Object> resolvers = new ArrayList<>();
    // View types: one per reusable class, one per item of a @NonReusable class. Numbers are never
    // reused, so a recycled row can't come back under another layout.
    private final Map<Class<?>, Integer> classTypes = new HashMap<>();
    private final Map<Object, Integer> itemTypes = new IdentityHashMap<>();
    private final Map<Integer, Class<?>> typeClasses = new HashMap<>();
    private boolean changingLayoutManager;

    public PlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new ResolverAdapter());
    }

    public Builder getBuilder() {
        return new Builder(this);
    }

    /**
     * Adds an item at the end of the list.
     */
    public <T> PlaceHolderView addView(T resolver) {
        resolvers.add(resolver);
        getAdapter().notifyItemInserted(resolvers.size() - 1);
        return this;
    }

    /**
     * The item at this position; throws IndexOutOfBoundsException when there is none.
     */
    public Object getViewResolverAtPosition(int position) {
        return resolvers.get(position);
    }

    public int getViewResolverCount() {
        return resolvers.size();
    }

    /**
     * Removes every item. (RecyclerView's own clearing of its child views, when the layout manager
     * is swapped, keeps the items.)
     */
    @Override
    public void removeAllViews() {
        if (changingLayoutManager) {
            super.removeAllViews();
            return;
        }
        resolvers.clear();
        itemTypes.clear();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        changingLayoutManager = true;
        try {
            super.setLayoutManager(layout);
        } finally {
            changingLayoutManager = false;
        }
    }

    private int viewTypeOf(Object resolver) {
        Class<?> type = resolver.getClass();
        boolean own = type.isAnnotationPresent(NonReusable.class);
        Integer viewType = own ? itemTypes.get(resolver) : classTypes.get(type);
        if (viewType == null) {
            viewType = typeClasses.size();
            typeClasses.put(viewType, type);
            if (own) {
                itemTypes.put(resolver, viewType);
            } else {
                classTypes.put(type, viewType);
            }
        }
        return viewType;
    }

    private static void bind(Object resolver, View itemView, int position) {
        for (Class<?> c = resolver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                com.mindorks.placeholderview.annotations.View view =
                        field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                try {
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(resolver, itemView.findViewById(view.value()));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        for (Class<?> c = resolver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Click click = method.getAnnotation(Click.class);
                if (click != null) {
                    View target = itemView.findViewById(click.value());
                    if (target != null) {
                        target.setOnClickListener(v -> invoke(method, resolver));
                    }
                }
            }
        }
        for (Class<?> c = resolver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Resolve.class)) {
                    invoke(method, resolver);
                }
            }
        }
    }

    private static void invoke(Method method, Object resolver) {
        try {
            method.setAccessible(true);
            method.invoke(resolver);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private class ResolverAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return resolvers.size();
        }

        @Override
        public int getItemViewType(int position) {
            return viewTypeOf(resolvers.get(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Class<?> type = typeClasses.get(viewType);
            Layout layout = type.getAnnotation(Layout.class);
            if (layout == null) {
                throw new IllegalStateException(type.getName() + " has no @Layout");
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layout.value(), parent, false);
            ViewHolder holder = new ViewHolder(itemView) {
            };
            holder.setIsRecyclable(!type.isAnnotationPresent(NonReusable.class));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bind(resolvers.get(position), holder.itemView, position);
        }
    }
}
