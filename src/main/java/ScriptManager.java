/*
 * Wraps a Rhino Context and a root scope that gives scripts four built-in functions: eval, load,
 * sleep and puts. getInstance creates the single manager and enters its context on the calling
 * thread. Scripts come from class-path resources read as Shift_JIS, and named functions are called
 * with no arguments. farCall and run form a one-slot handoff: another thread posts a scope and a
 * function name, and the thread running run's loop makes the call.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Rhinoスクリプトのマネージャ。
 */
public class ScriptManager {
    /**
     * Entered by init on the calling thread; Rhino contexts are tied to a thread.
     */
    Context context;
    Scriptable root;

    /**
     * Created and initialised by the first getInstance call.
     */
    static ScriptManager manager;

    /**
     * Written by farCall and read by run under this object's monitor; a null cl_func means nothing
     * is pending.
     */
    volatile Scriptable cl_scope;
    volatile String cl_func;
    volatile boolean running;
    
    /**
     * コンストラクタは外部から呼べない。
     */
    private ScriptManager() {
    }
    /**
     * 初期化する。スレッドごとに必ず呼び出す。（そのスレッドのContextを作成する。）
     */
    public void init() {
        context = Context.enter();
        // RootObject, filled with JavaScript's standard objects, becomes the global scope.
        root = context.initStandardObjects( new RootObject() );
    }

    /**
     * ルートオブジェクトへ登録する
     */
    public void addScriptable( String name, Scriptable obj ) {
        root.put( name, root, obj );
    }
    /**
     * ルートオブジェクトへ登録し、Scriptableに変換したオブジェクトを返す
     */
    public Object addObject( String name, Object obj ) {
        // Wraps the Java object for scripts, stores it under name in root, and returns the
        // wrapper.
        Scriptable scp = Context.toObject( obj, root );
        addScriptable( name, scp );
        return scp;
    }

    /**
     * 指定されたスクリプトをグローバルで実行する
     */
    public void evalScript( String scp_name ) throws JavaScriptException, IOException {
        evalScript( root, scp_name );
    }

    /**
     * 指定されたスクリプトを実行する
     */
    public void evalScript( Scriptable scope, String scp_name ) throws JavaScriptException, IOException {
        // 指定されたファイル読み込み
        InputStream in = getClass().getResourceAsStream( scp_name );
        // The resource name becomes the source name in script errors, with lines counted from 1.
        Reader reader = new InputStreamReader( in, "Shift_JIS" );
        // スクリプトを読み込む
        try {
            context.evaluateReader( scope, reader, scp_name, 1, null );
        } finally {
            // Closed even when evaluation throws.
            reader.close();
        }
    }
    /**
     * 指定されたスクリプトを実行する
     */
    public Object eval( String script ) throws JavaScriptException {
        return eval( root, script );
    }

    /**
     * 指定されたスクリプトを実行する。
     * @param scope 実行スコープ（オブジェクト）
     * @param script 実行するスクリプト
     * @return 実行結果
     */
    public Object eval( Scriptable scope, String script ) throws JavaScriptException {
        // Source is labelled "<internal>", with lines counted from 0.
        return context.evaluateString( scope, script, "<internal>", 0, null );
    }
    /**
     * 指定された関数を呼び出す
     */
    public Object call( String funcname ) throws JavaScriptException {
        return call( root, funcname );
    }

    /**
     * 指定された関数を呼び出す。
     */
    public Object call( Scriptable scope, String funcname ) throws JavaScriptException {
        System.out.println( "Called: " + funcname );
        // A missing name or a non-function value returns null without calling anything.
        Object jsobj = scope.get(funcname, scope);
        if (!(jsobj instanceof Function))
            return null;
        
        Function func = (Function) jsobj;
        // Called with the scope as both scope and this, and with no arguments.
        return func.call(context, scope, scope, new Object[0]);
    }
    /**
     * 別スレッドからの関数呼び出し。
     */
    public void farCall( Scriptable scope, String funcname ) {
        synchronized ( this ) {
            if ( scope == null ) {
                // A null scope means the global root.
                scope = root;
            }
            cl_scope = scope;
            cl_func = funcname;
            // Wakes the run loop; a call made while the loop is busy runs when it is done, and only
            // the latest request is kept.
            notify();
        }
    }
    /**
     * インスタンスを取得する。
     */
    public static ScriptManager getInstance() {
        if ( manager == null ) {
            manager = new ScriptManager();
            manager.init();
        }
        return manager;
    }

    /**
     * instanceを作ってコレを呼ぶとスクリプト管理ループに入る
     */
    public void run() throws JavaScriptException, InterruptedException {
        running = true;
        while ( running ) {
            Scriptable scope;
            String func;
            synchronized ( this ) {
                // Loops so that a wakeup with no pending name waits again.
                while ( cl_func == null )
                    wait();
                scope = cl_scope;
                func = cl_func;
                // Cleared under the lock, so the next farCall can post while this call runs
                // outside the lock.
                cl_func = null;
            }
            call( scope, func );
        }
    }

    /**
     * テストメインメソッド。
     */
    public static void main( String[] args ) {
        System.out.println( "Test." );
        ScriptManager scp_mgr = getInstance();
        scp_mgr.init();
        try {
            // args[0] is a script resource path; args[1] names a function that the script defines.
            scp_mgr.evalScript( args[0] );

            scp_mgr.call( args[1] );
        } catch ( IOException ex ) {
            ex.printStackTrace();
        } catch ( JavaScriptException ex ) {
            ex.printStackTrace();
        }
        
        System.exit(0);
    }

    /**
     * ルートオブジェクト
     */
    public class RootObject extends ScriptableObject {
        RootObject() {
            // Each name becomes a JavaScript function bound to the RootObject method of the same
            // name.
            String[] funcs = { "eval", "load", "sleep", "puts" };
            try {
                this.defineFunctionProperties( funcs, RootObject.class, 0 );
            } catch ( PropertyException ex ) {
                System.err.println( "Can't Add FunctionProperties" );
            }
        }

        /** JavaScriptでのクラス名を返す。*/
        public String getClassName() {
            return "Root";
        }

        /** 指定されたスクリプトを読み込んで実行する。 */
        public void eval( String script ) {
            try {
                // Takes a resource name, not source text, and runs it in the outer manager's root
                // scope.
                evalScript( script );
            } catch ( JavaScriptException ex ) {
                ex.printStackTrace();
                // Rethrown so the calling script sees the error.
                throw ex;
            } catch ( IOException ex ) {
                ex.printStackTrace();
                // Wraps the I/O error as a Rhino runtime exception for the script.
                throw Context.throwAsScriptRuntimeEx( ex );
            }
        }

        /** load( scriptname ) */
        public void load( String script ) {
            eval( script );
        }
        
        public void sleep( int num ) {
            try {
                // An interrupt ends the sleep early and is otherwise ignored.
                Thread.sleep( num );
            } catch ( InterruptedException ex ) {
            }
        }
        public void puts( Object obj ) {
            // Prints the value after JavaScript string conversion.
            System.out.println( Context.toString( obj ) );
        }
    }
    
}
