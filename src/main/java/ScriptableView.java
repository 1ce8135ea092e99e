/*
 * Exposes a view to scripts as a Rhino object. Names not found on this object are looked up on an
 * AdvScriptableComponent that wraps the same view. The object defines a script function init that
 * runs the view's init, and call invokes a named method on this object, printing any
 * JavaScriptException.
 */
import java.io.IOException;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.ScriptableObject;

/**
 * Viewをスクリプタブルなオブジェクトとして拡張
 *
 */
public class ScriptableView extends ScriptableObject {
    AbstractView view;
    
    /**
     * コンストラクタ
     * @param view Scriptableとして拡張するView
     */
    public ScriptableView( AbstractView view ) {
        // Set as the prototype so that properties missing here are resolved on the component
        // wrapper.
        this.setPrototype( new AdvScriptableComponent( view ) );
        this.view = view;
        
        String[] funcs = { "init" };
        try {
            this.defineFunctionProperties( funcs, this.getClass(), 0 );
        } catch ( PropertyException ex ) {
            System.err.println( "Can't Add FunctionProperties" );
        }
    }
    
    public String getClassName() {
        return "ScriptableView";
    }
    
    public void call( String funcname, Object[] args ) {
        try {
            // Looks up funcname on this object and calls it with args; a JavaScriptException is
            // printed, not passed on.
            this.callMethod( this, funcname, args );
        } catch ( JavaScriptException ex ) {
            ex.printStackTrace();
        }
    }
    
    public void init() {
        try {
            view.init();
        } catch ( IOException ex ) {
            ex.printStackTrace();
            // Wrapped so that the script calling init receives the I/O error.
            throw Context.throwAsScriptRuntimeEx( ex );
        }
    }
}
