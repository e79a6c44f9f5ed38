package unnamed;

class CompatUtils2 {
}
