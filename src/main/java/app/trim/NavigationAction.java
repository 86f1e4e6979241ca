package app.trim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sends one navigation event to the controller. Kind 0 carries f.d_2.a and kind 1 carries f.c_2.a,
 * each in a new e.h_2.
 */
public final class NavigationAction implements Function0 {
    @Override // x1.Function0
    public final java.lang.Object invoke() {
        int i = this.kind;
        c.m_2 controller = this.target;
        switch (i) {
            case 0: {
                f.d_2 instance = f.d_2.a;
                e.h_2 navEvent = new e.h_2();
                navEvent.a = instance;
                controller.V(navEvent);
                Unit instance2 = Unit.INSTANCE;
                return instance2;
            }
            default: {
                f.c_2 instance3 = f.c_2.a;
                e.h_2 navEvent2 = new e.h_2();
                navEvent2.a = instance3;
                controller.V(navEvent2);
                Unit instance4 = Unit.INSTANCE;
                return instance4;
            }
        }
    }

    public final int kind;

    /**
     * The first argument is not stored. Only the second becomes target, with kind 0.
     */
    public NavigationAction(c.m_2 navController, c.m_2 navController2) {
        super();
        this.kind = 0;
        this.target = navController2;
    }

    public final c.m_2 target;

    public NavigationAction(c.m_2 navController) {
        super();
        this.kind = 1;
        this.target = navController;
    }
}
